/*
 * Checks that NotificationActivity is declared in the manifest and that, after setup, its content
 * is the activity_notification layout. View instances cannot be compared directly, so the test
 * inflates a detached copy of the layout and compares the root's class and its number of direct
 * children.
 */
package com.belnoria.buzzle.notification.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.buzzle.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void opensFromTheManifestWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, NotificationActivity.class);
        // getActivityInfo throws NameNotFoundException if the manifest does not declare the
        // activity.
        assertEquals(NotificationActivity.class.getName(), app.getPackageManager().getActivityInfo(name, 0).name);

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View expected = activity.getLayoutInflater().inflate(R.layout.activity_notification, null);
        assertEquals(1, content.getChildCount());
        assertEquals(expected.getClass(), content.getChildAt(0).getClass());
        // Matching child counts show the full layout was inflated, not just a root of the same
        // type.
        assertEquals(((ViewGroup) expected).getChildCount(), ((ViewGroup) content.getChildAt(0)).getChildCount());
    }
}
