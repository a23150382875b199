/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 * MapView is a FrameLayout: child 0 is the map layer (draws the markers, takes taps, long presses
 * and drags), child 1 the map's logo, child 2 the zoom buttons; an info window is added as a
 * further child above its position.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final MapLayer layer;
    private final LinearLayout zoomControls;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        layer = new MapLayer(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("Map");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "-", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    private Button zoomButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build()));
            }
        });
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * In this stub the flag is only stored and no scale bar is ever drawn, unlike the Baidu SDK,
     * where this shows or hides the map's scale bar.
     */
    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * The empty body here, and in onPause below, does nothing, unlike the Baidu SDK, where these
     * resume and pause the map's rendering with the activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * In this stub destroying only clears the overlays and the info window, while the Baidu SDK's
     * onDestroy also releases the map's rendering resources.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    void mapChanged() {
        layer.invalidate();
        requestLayout();
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() == null) {
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void hideInfoWindow(InfoWindow window) {
        removeView(window.view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(window.position);
            View v = window.view;
            int x = p.x - v.getMeasuredWidth() / 2;
            int y = p.y - v.getMeasuredHeight() - window.yOffset;
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.bitmap != null) {
            return descriptor.bitmap;
        }
        return descriptor.resourceId == 0 ? null : BitmapFactory.decodeResource(getResources(), descriptor.resourceId);
    }

    /** The marker whose icon covers the given pixel, the topmost one first. */
    private Marker markerAt(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.overlays().size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays().get(i);
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            Bitmap icon = bitmapOf(marker.getIcon());
            float halfWidth = icon != null ? Math.max(slop, icon.getWidth() / 2f) : slop;
            float height = icon != null ? Math.max(slop, icon.getHeight()) : slop;
            if (x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - height && y <= p.y + slop / 2) {
                return marker;
            }
        }
        return null;
    }

    /** The map surface: a plain background with the markers drawn at their positions. */
    private final class MapLayer extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector detector;
        private boolean dragging;

        MapLayer(Context context) {
            super(context);
            setBackgroundColor(0xFFE8E4D8);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    LatLng position = map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
                    map.tap(markerAt(e.getX(), e.getY()), position);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.longPress(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    Point centre = new Point(getWidth() / 2 + (int) dx, getHeight() / 2 + (int) dy);
                    map.pan(map.getProjection().fromScreenLocation(centre), !dragging);
                    dragging = true;
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
                dragging = false;
                map.panFinished();
            }
            return handled;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Overlay overlay : map.overlays()) {
                if (!(overlay instanceof Marker)) {
                    continue;
                }
                Marker marker = (Marker) overlay;
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                Bitmap icon = bitmapOf(marker.getIcon());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
                }
            }
        }
    }
}
