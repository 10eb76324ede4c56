/*
 * Runs measurement helpers against stubs and reads back what they did. AppInstanceTask and
 * UserPropertyTask run against a zzbr built over a fake service that either answers or throws, and
 * every reply lands in answers. The flag test feeds text to BooleanFlag and LongFlag and reads
 * Robolectric's log. The FieldSet test uses the local Field descriptor to check typing in
 * setField, repeated lists, overflow past the array slots, cloning, equality and an unwritable
 * set.
 */
package app.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzbr;
import com.google.android.gms.internal.measurement.zzfe;
import com.google.android.gms.internal.measurement.zzhi;
import com.google.android.gms.internal.measurement.zzhu;
import com.google.android.gms.internal.measurement.zzko;
import com.google.android.gms.internal.measurement.zzm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibsMeasurementTest {
    /**
     * The receiver and the fake service both write here, so one list holds replies and property
     * writes in call order; a null entry is a reply with no bundle.
     */
    private final List<Object> answers = new ArrayList<>();
    private final zzm receiver = new zzm() {
        @Override
        public void zzb(Bundle bundle) {
            answers.add(bundle == null ? null : bundle.getString("r"));
        }
    };

    /** A service that answers each call with the call's name, or throws when told to. */
    private zzbr sdk(boolean failing) {
        return new zzbr(new zzbr.Service() {
            private void answer(String what, zzm r) {
                if (failing) throw new IllegalStateException("service gone");
                Bundle b = new Bundle();
                b.putString("r", what);
                r.zzb(b);
            }
            @Override public void getCachedAppInstanceId(zzm r) { answer("cached", r); }
            @Override public void getCurrentScreenName(zzm r) { answer("screen", r); }
            @Override public void getAppInstanceId(zzm r) { answer("id", r); }
            @Override public void getUserProperties(String o, String p, boolean i, zzm r) { answer(o + "/" + p + "/" + i, r); }
            // This call has no receiver, so it writes "name=value@positive" straight into answers;
            // the expected "color=red@true" shows the task passes a timestamp above zero.
            @Override public void setUserProperty(String o, String n, IObjectWrapper v, boolean i, long t) {
                if (failing) throw new IllegalStateException("service gone");
                answers.add(n + "=" + ObjectWrapper.unwrap(v) + "@" + (t > 0));
            }
        });
    }

    @Test
    public void tasksAnswerTheirReceiverOrFailWithNull() {
        // The expected list maps the third argument 0 to the cached id, 1 to the screen name and 7
        // to the app instance id.
        new AppInstanceTask(sdk(false), receiver, 0).run();
        new AppInstanceTask(sdk(false), receiver, 1).run();
        new AppInstanceTask(sdk(false), receiver, 7).run();
        new UserPropertyTask(sdk(false), "app", "user_", true, receiver).run();
        new UserPropertyTask(sdk(false), "app", "color", "red", false).run();
        assertEquals(Arrays.asList("cached", "screen", "id", "app/user_/true", "color=red@true"), answers);

        answers.clear();
        // Against the throwing service each task with a receiver still answers it, with a null
        // bundle, while the set call adds nothing, leaving two nulls.
        new AppInstanceTask(sdk(true), receiver, 1).run();
        new UserPropertyTask(sdk(true), "app", "user_", true, receiver).run();
        new UserPropertyTask(sdk(true), "app", "color", "red", false).run();   // a failed set answers nobody
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    public void flagsParseTheirTextAndLogWhatTheyCannot() {
        // Mixed-case words such as "Yes" and "OFF" parse, and unrecognized text gives null plus a
        // log line under PhenotypeFlag.
        BooleanFlag bool = new BooleanFlag(new zzfe(), "measurement.enabled", false);
        assertEquals(true, bool.zza("Yes"));
        assertEquals(false, bool.zza("OFF"));
        assertNull(bool.zza("maybe"));
        // Built with a String default, the flag returns the text unparsed.
        assertEquals("abc", new BooleanFlag(new zzfe(), "measurement.name", "x").zza("abc"));
        LongFlag number = new LongFlag(new zzfe(), "measurement.max", 1L);
        assertEquals(42L, number.zza("42"));
        assertNull(number.zza("12a"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhenotypeFlag")) logged.add(item.msg);
        assertEquals(Arrays.asList("Invalid boolean value for measurement.enabled: maybe",
                "Invalid long value for measurement.max: 12a"), logged);
    }

    /** A field descriptor: number, type, repeated. */
    static final class Field implements zzhi<Field> {
        final int number; final zzko type; final boolean repeated;
        Field(int number, zzko type, boolean repeated) { this.number = number; this.type = type; this.repeated = repeated; }
        @Override public int zza() { return number; }
        @Override public zzko zzb() { return type; }
        @Override public boolean zzc() { return repeated; }
        @Override public int compareTo(Field o) { return number - o.number; }
    }

    @Test
    public void fieldSetChecksTypesAndKeepsRepeatedFieldsWhole() {
        FieldSet<Field> set = new FieldSet<>();
        Field count = new Field(1, zzko.INT64, false);
        // An INT64 field takes only a Long, so a boxed Integer is refused with a message naming
        // the field number, the Java type LONG and the value's class.
        IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class, () -> set.setField(count, 5));
        assertTrue(wrong.getMessage().contains("Field number: 1, field java type: LONG, value type: java.lang.Integer"));
        assertThrows(NullPointerException.class, () -> set.setField(count, null));
        set.setField(count, 5L);
        set.setField(new Field(2, zzko.ENUM, false), 3);
        set.setField(new Field(3, zzko.ENUM, false), new zzhu() { });
        set.setField(new Field(4, zzko.BYTES, false), new byte[] {1});

        Field tags = new Field(5, zzko.STRING, true);
        List<Object> values = new ArrayList<>(Arrays.asList("a", "b"));
        // The set stores its own copy of a repeated list, checks each element's type and refuses a
        // single value that is not a list.
        set.setField(tags, values);
        values.add("c");                                       // the set keeps its own copy
        assertThrows(IllegalArgumentException.class, () -> set.setField(tags, Arrays.asList("x", 1)));
        assertThrows(IllegalArgumentException.class, () -> set.setField(tags, "a"));
        assertEquals(Arrays.asList("a", "b"), set.fields.get(tags));

        // Fields 10 to 29 push the map past its 16 array slots, so the higher numbers sit in
        // overflowEntries, which the clone must carry too.
        for (int n = 10; n < 30; n++) set.setField(new Field(n, zzko.BOOL, false), true);   // past the 16 array slots
        FieldSet<Field> copy = (FieldSet<Field>) set.clone();
        assertEquals(set, copy);
        assertEquals(set.hashCode(), copy.hashCode());
        assertNotNull(copy.fields.overflowEntries.get(new Field(29, zzko.BOOL, false)));
        // Writing to the clone leaves the original at 5, so the two hold separate storage and
        // equals compares contents.
        copy.setField(count, 6L);
        assertNotEquals(set, copy);
        assertEquals(5L, set.fields.get(count));

        FieldSet<Field> empty = new FieldSet<>(true);
        assertThrows(UnsupportedOperationException.class, () -> empty.setField(count, 1L));
        assertSame(ExtensionSchemaLite.class, ExtensionSchemaLoader.liteSchema.getClass());
        assertNull(ExtensionSchemaLoader.fullSchema);
    }
}
