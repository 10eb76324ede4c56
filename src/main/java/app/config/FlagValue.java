/*
 * Wraps a keyed GservicesValue whose default is a Boolean, Integer or String. Each constructor
 * passes the key and default to the superclass and records the type in kind. zza switches on kind
 * to choose the cast applied to the stored default in zzb.
 */
package app.config;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class FlagValue extends GservicesValue
{
  // 0 = Boolean, 1 = Integer, 2 = String default value
  public final int kind;

  public FlagValue(String key, Boolean defaultValue)
  {
    super(key, defaultValue);
    kind = 0;
  }

  // every branch fails on the null check before reaching the throw
  @Override
  public final Object zza(String key)
  {
    // kind is final and set only by the constructors, so each instance always takes the same
    // branch.
    switch (kind)
    {
      case 0:
      {
        Preconditions.checkNotNull(null);
        Boolean defaultValue = (Boolean) this.zzb;
        throw null;
      }
      case 1:
      {
        Preconditions.checkNotNull(null);
        Integer defaultValue = (Integer) this.zzb;
        throw null;
      }
      default:
      {
        Preconditions.checkNotNull(null);
        String defaultValue = (String) this.zzb;
        throw null;
      }
    }
  }

  public FlagValue(String key, Integer defaultValue)
  {
    super(key, defaultValue);
    kind = 1;
  }

  public FlagValue(String key, String defaultValue)
  {
    super(key, defaultValue);
    kind = 2;
  }
}
