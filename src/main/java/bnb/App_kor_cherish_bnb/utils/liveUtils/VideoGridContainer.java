/*
 * Arranges up to four video SurfaceViews, one per uid, into a grid. addVideoView wraps each view
 * in a frame with a label TextView, stores the frame in layouts under its uid and the uid in
 * order, then calls layoutGrid. layoutGrid rebuilds every child from order: one tile fills the
 * container, two stack as halves, three put a full-width tile over two half tiles, and four form a
 * 2x2 grid.
 */
package bnb.App_kor_cherish_bnb.utils.liveUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VideoGridContainer extends RelativeLayout implements Runnable {
    public SparseArray<ViewGroup> layouts = new SparseArray<>(4);
    /**
     * Uids in display order; index 0 is the top or top-left tile, and the local view is inserted
     * there.
     */
    public List<Integer> order = new ArrayList<>(4);
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * available here.
     */
    public Handler handler = new Handler(getContext().getMainLooper());
    
    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addVideoView(int uid, SurfaceView view, boolean local) {
        if (view == null) return;
        
        int pos = -1;
        
        if (local) {
            if (order.contains(0)) {
                // The Integer cast selects remove(Object), which deletes the value 0, whereas
                // order.remove(0) below deletes by index.
                order.remove((Integer) 0);
                layouts.remove(0);
            }
            if (order.size() == 4) {
                // When four tiles already exist, the uid at index 0 is evicted from both order and
                // layouts to make room.
                layouts.remove(order.remove(0));
            }
            pos = 0;
        } else {
            if (order.contains(uid)) {
                order.remove((Integer) uid);
                layouts.remove(uid);
            }
            // pos stays -1 once four tiles exist, so no frame is built for this view and its uid
            // stays out of order.
            if (order.size() < 4)
                pos = uid; // Assume UIDs count from 1, otherwise change this logic.
        }
        
        // pos only decides placement: 0 puts the uid at the front and any other value except -1
        // appends it, so a remote uid of 0 also goes to the front.
        if (pos == 0)
            order.add(0, uid);
        else if (pos != -1)
            order.add(uid);
            
        if (pos != -1) {
            RelativeLayout frame = new RelativeLayout(getContext());
            // layoutGrid anchors its RelativeLayout rules on these ids, so each frame needs an id
            // distinct from the other frames.
            frame.setId(view.hashCode());
            // A view shown again still sits in the frame it had before.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            frame.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
            TextView uidTv = new TextView(getContext());
            uidTv.setId(frame.hashCode());
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.bottomMargin = 0;
            rlp.leftMargin = 34;
            
            uidTv.setTextColor(Color.WHITE);
            uidTv.setTextSize(10);
            frame.addView(uidTv, rlp);
            
            // append behaves like put when uid is not above every existing key, so it replaces any
            // frame already stored for that uid.
            layouts.append(uid, frame);
            layoutGrid();
        }
    }

    public final void layoutGrid() {
        // Frames are detached first because addView throws for a child that still has a parent.
        removeAllViews();
        
        int n = order.size();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        LayoutParams[] params = new LayoutParams[n];
        
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                params[0] = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params[0].addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params[0].addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (i == 1) {
                params[1] = new LayoutParams(w, h / 2);
                // With two tiles, both are h/2 tall, e.g. 960px each in a 1080x1920 container.
                params[0].height = params[1].height;
                params[1].addRule(BELOW, layouts.get(order.get(0)).getId());
                params[1].addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (i == 2) {
                params[i] = new LayoutParams(w / 2, h / 2);
                params[i - 1].width = params[i].width;
                params[i].addRule(RIGHT_OF, layouts.get(order.get(i - 1)).getId());
                params[i].addRule(ALIGN_TOP, layouts.get(order.get(i - 1)).getId());
            } else if (i == 3) {
                params[i] = new LayoutParams(w / 2, h / 2);
                // Four tiles: each becomes w/2 by h/2, e.g. 540x960 in 1080x1920. An anchor of 0
                // clears a rule, so tile 1 moves from below tile 0 to its right, and tile 2 moves
                // from beside tile 1 to below tile 0.
                params[0].width = w / 2;
                params[1].addRule(BELOW, 0);
                params[1].addRule(ALIGN_PARENT_LEFT, 0);
                params[1].addRule(RIGHT_OF, layouts.get(order.get(0)).getId());
                params[1].addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params[2].addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params[2].addRule(RIGHT_OF, 0);
                params[2].addRule(ALIGN_TOP, 0);
                params[2].addRule(BELOW, layouts.get(order.get(0)).getId());
                
                params[3].addRule(BELOW, layouts.get(order.get(1)).getId());
                params[3].addRule(RIGHT_OF, layouts.get(order.get(2)).getId());
            }
        }
        
        for (int i = 0; i < n; i++)
            addView(layouts.get(order.get(i)), params[i]);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        layouts.clear();
        order.clear();
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
    }
}
