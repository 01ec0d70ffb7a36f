package io.doorbell.android;

public final class R {
  public static final class string {
    public static final int doorbell_cancel = 0x7f080049;
    
    public static final int doorbell_email_hint = 0x7f08004a;
    
    public static final int doorbell_message_hint = 0x7f08004b;
    
    public static final int doorbell_send = 0x7f08004c;
    
    public static final int doorbell_sending = 0x7f08004d;
    
    public static final int doorbell_title = 0x7f08004e;
    
    public static final int doorbell_version = 0x7f08004f;
  }
  
  public static final class dimen {
    public static final int form_side_padding = 0x7f0a001f;
  }
}
