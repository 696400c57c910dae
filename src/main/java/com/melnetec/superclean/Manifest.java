package com.melnetec.superclean;

public final class Manifest {
  public static final class permission {
    /**
     * These names start with the application id com.melnetec.cwqlds, not with this class's package.
     */
    public static final String C2D_MESSAGE = "com.melnetec.cwqlds.permission.C2D_MESSAGE";
    public static final String INTERNAL_BROADCAST_PERMISSIONS = "INTERNAL_BROADCAST_PERMISSIONS";
    public static final String KW_SDK_BROADCAST = "com.melnetec.cwqlds.permission.KW_SDK_BROADCAST";
  }
}
