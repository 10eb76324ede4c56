package app.elevation;

import android.content.Context;

import i2.e_2;

import z4.b_2;

public class ElevationOverlayConfig {
  public final boolean elevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int colorSurface;
  public final float density;

  /**
   * Values are read once, with false and 0 passed as fallbacks. Density is a snapshot taken at
   * construction.
   */
  public ElevationOverlayConfig(Context context) {
    elevationOverlayEnabled =
        s5.b_2.b(context, b_2.elevationOverlayEnabled, false);
    elevationOverlayColor = e_2.d(context, b_2.elevationOverlayColor, 0);
    colorSurface = e_2.d(context, b_2.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
