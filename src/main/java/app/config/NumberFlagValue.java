/*
 * Wraps a keyed GservicesValue whose default is a Long or Float. Each constructor passes the key
 * and default to the superclass and records the type in kind. zza's default branch casts the
 * stored default to Float for any kind other than 0.
 */
package app.config;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class NumberFlagValue extends GservicesValue
{
  // 0 = Long, 1 = Float default value
  public final int kind;

  public NumberFlagValue(String key, Float defaultValue)
  {
    super(key, defaultValue);
    kind = 1;
  }

  // every branch fails on the null check before reaching the throw
  @Override
  public final Object zza(String key)
  {
    switch (kind)
    {
      case 0:
      {
        Preconditions.checkNotNull(null);
        Long defaultValue = (Long) this.zzb;
        throw null;
      }
      default:
      {
        Preconditions.checkNotNull(null);
        Float defaultValue = (Float) this.zzb;
        throw null;
      }
    }
  }

  public NumberFlagValue(String key, Long defaultValue)
  {
    super(key, defaultValue);
    kind = 0;
  }
}
