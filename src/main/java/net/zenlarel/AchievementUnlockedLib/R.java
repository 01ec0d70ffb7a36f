package net.zenlarel.AchievementUnlockedLib;

public final class R {
  public static final class layout {
    public static final int achievement_layout = 0x7f040019;
  }
  
  public static final class id {
    public static final int achievement_body = 0x7f0e0000;
    
    public static final int achievement_icon = 0x7f0e0001;
    
    public static final int achievement_main_view = 0x7f0e0002;
    
    public static final int achievement_subtitle = 0x7f0e0003;
    
    public static final int achievement_title = 0x7f0e0004;
  }
}
