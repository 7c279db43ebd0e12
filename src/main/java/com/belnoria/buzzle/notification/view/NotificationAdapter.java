/*
 * Adapter meant to show notifications in a RecyclerView, with one notification_item row per item.
 * Each row's icon, title, description and time views are looked up once, when its ViewHolder is
 * made. The adapter keeps no list of data, and onBindViewHolder writes nothing into the rows.
 */
package com.belnoria.buzzle.notification.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent gives the inflated row the right layout params, while attachToRoot false
        // leaves adding the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

   /**
    * Holds the four child views of one row so that binding does not repeat the findViewById
    * lookups each time the row is reused.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView notificationImage;
        private TextView notificationTitle;
        private TextView notificationDescription;
        private TextView notificationTime;

        public ViewHolder(View itemView) {
            super(itemView);
            notificationImage=itemView.findViewById(R.id.notification_icon);
            notificationTitle =(TextView)itemView.findViewById(R.id.notification_title);
            notificationDescription=itemView.findViewById(R.id.notification_description);
            notificationTime=itemView.findViewById(R.id.notification_time);
        }
    }

}
