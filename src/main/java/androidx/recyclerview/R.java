package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int layoutManager = 0x7f03026b;
    public static final int recyclerViewStyle = 0x7f03039b;
    public static final int reverseLayout = 0x7f0303a2;
    public static final int spanCount = 0x7f0303de;
    public static final int stackFromEnd = 0x7f0303ed;
    public static final int fastScrollEnabled = 0x7f0301c9;
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0301ca;
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0301cb;
    public static final int fastScrollVerticalThumbDrawable = 0x7f0301cc;
    public static final int fastScrollVerticalTrackDrawable = 0x7f0301cd;

    private attr() {}
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x7f060094;
    public static final int fastscroll_margin = 0x7f060095;
    public static final int fastscroll_minimum_range = 0x7f060096;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009f;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0600a0;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0600a1;

    private dimen() {}
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 0x7f0901a7;

    private id() {}
  }

  public static final class styleable {
    public static final int[] RecyclerView = new int[] {
      android.R.attr.orientation,
      android.R.attr.clipToPadding,
      android.R.attr.descendantFocusability,
      attr.fastScrollEnabled,
      attr.fastScrollHorizontalThumbDrawable,
      attr.fastScrollHorizontalTrackDrawable,
      attr.fastScrollVerticalThumbDrawable,
      attr.fastScrollVerticalTrackDrawable,
      attr.layoutManager,
      attr.reverseLayout,
      attr.spanCount,
      attr.stackFromEnd
    };

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
