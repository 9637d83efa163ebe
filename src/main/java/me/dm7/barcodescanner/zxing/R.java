package me.dm7.barcodescanner.zxing;

/** automatically generated, don't change pretty please */
public final class R {
  private R() {}
  
  public static final class color {
   private color() {}
   
    public static final int viewfinder_border = 0x7f04005c;
    public static final int viewfinder_laser = 0x7f04005d;
    public static final int viewfinder_mask = 0x7f04005e;
  }
  
  public static final class layout {
   private layout() {}
   
    public static final int merge_camera_preview_view_finder = 0x7f090024;
  }
  
  public static final class integer {
   private integer() {}
   
    public static final int viewfinder_border_length = 0x7f080005;
    public static final int viewfinder_border_width = 0x7f080006;
  }
  
  public static final class id {
   private id() {}
   
    public static final int camera_preview = 0x7f07002d;
    public static final int view_finder_view = 0x7f0700e9;
  }
}
