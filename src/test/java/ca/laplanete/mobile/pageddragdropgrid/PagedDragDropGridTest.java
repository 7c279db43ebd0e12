package ca.laplanete.mobile.pageddragdropgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.adapters.JigsawPagedDragDropGridAdapter;
import com.belnoria.buzzle.model.Item;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The grid with the jigsaw board's own adapter: a piece dragged onto another (touch events on the
 * grid) swaps the two through the adapter, and the board shows the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedDragDropGridTest {

    private Activity mActivity;
    private PagedDragDropGrid mGrid;
    private JigsawPagedDragDropGridAdapter mAdapter;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        StringBuilder xml = new StringBuilder("<activity type=\"jigsaw\" clas=\"3\" subject=\"evs\" lesson=\"animals\">");
        for (int i = 1; i <= 9; i++) {
            xml.append("<jigsaw image=\"piece").append(i).append(".png\"/>");
        }
        xml.append("<rowcount>3</rowcount><columncount>3</columncount></activity>");
        GeneralTypeModel model = new Parser().deserialiseResponseString(xml.toString(), GeneralTypeModel.class);

        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mGrid = new PagedDragDropGrid(mActivity, null);
        mActivity.setContentView(mGrid, new ViewGroup.LayoutParams(300, 300));
        // pieces in solved order (no shuffle), as the board would be once solved
        mAdapter = new JigsawPagedDragDropGridAdapter(mActivity, mGrid, model, false, 300, 300);
        mGrid.setAdapter(mAdapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    /**
     * Drags the piece in the cell at (fromColumn, fromRow) of the 100 px cells onto the cell at
     * (toColumn, toRow).
     */
    private void drag(int fromColumn, int fromRow, int toColumn, int toRow) {
        long down = SystemClock.uptimeMillis();
        float x = fromColumn * 100 + 50;
        float y = fromRow * 100 + 50;
        float toX = toColumn * 100 + 50;
        float toY = toRow * 100 + 50;
        mGrid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        mGrid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        mGrid.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        mGrid.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id of the piece the board shows in the cell: the adapter gives each piece's image its
     * item id.
     */
    private int shownPiece(int cell) {
        return ((ViewGroup) mGrid.getChildAt(cell)).getChildAt(0).getId();
    }

    @Test
    public void pieceDraggedOntoAnotherSwapsPlaces() {
        drag(0, 0, 1, 1);

        assertEquals(5, ((Item) mAdapter.getItemAt(0, 0)).getId());
        assertEquals(1, ((Item) mAdapter.getItemAt(0, 4)).getId());
        assertEquals(9, mGrid.getChildCount());
        assertEquals(5, shownPiece(0));
        assertEquals(1, shownPiece(4));
        assertEquals(2, shownPiece(1));
        // out of order: the board is not solved
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());

        // dragging it back solves the board: the adapter, told after the swap, shows the result
        drag(1, 1, 0, 0);

        assertEquals(1, shownPiece(0));
        assertEquals(5, shownPiece(4));
        Intent result = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(QuestionResultDialog.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("IS_CORRECT", false));
    }
}
