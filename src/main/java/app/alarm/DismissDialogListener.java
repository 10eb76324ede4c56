/*
 * Holds shared static button listeners whose fixed kind decides, on each click, whether the dialog
 * is dismissed. onClick reads only the stored kind and ignores both the which argument and the
 * button pressed. Nothing changes after construction, so one instance can serve any number of
 * dialogs.
 */
package app.alarm;

import android.content.DialogInterface;

/**
 * Behaves like DismissClickListener for kinds 0-9. Kind 10 and any value outside 0-9 leave the
 * dialog open.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Among these static fields, each kind from 0 to 9 appears exactly once, in no numeric order.
     * Only datePickerDialog uses a value outside that range.
     */
    public static final DismissDialogListener alarmDialogOne = new DismissDialogListener(0);
    public static final DismissDialogListener alarmDialogThree = new DismissDialogListener(2);
    public static final DismissDialogListener birthdayDialogTwo = new DismissDialogListener(4);
    public static final DismissDialogListener birthdayDialogOne = new DismissDialogListener(3);
    public static final DismissDialogListener remainDialogThree = new DismissDialogListener(9);
    public static final DismissDialogListener birthdayDialogThree = new DismissDialogListener(5);
    public static final DismissDialogListener alarmDialogTwo = new DismissDialogListener(1);
    public static final DismissDialogListener homeDialog = new DismissDialogListener(6);
    /**
     * Kind 10 falls to the default branch, so clicking this button never dismisses the dialog.
     */
    public static final DismissDialogListener datePickerDialog = new DismissDialogListener(10);
    public static final DismissDialogListener remainDialogTwo = new DismissDialogListener(8);
    public static final DismissDialogListener remainDialogOne = new DismissDialogListener(7);

    /**
     * The kind is final, so an instance's dismiss behaviour is fixed once it is created.
     */
    public final int kind;

    /**
     * kind is not checked. Negative or large values act like datePickerDialog and do not dismiss.
     */
    public DismissDialogListener(final int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cases 0 to 9 all do the same thing, so the switch only separates the dismissing kinds
        // from every other value.
        switch (kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            case 4: {
                dialog.dismiss();
                break;
            }
            case 5: {
                dialog.dismiss();
                break;
            }
            case 6: {
                dialog.dismiss();
                break;
            }
            case 7: {
                dialog.dismiss();
                break;
            }
            case 8: {
                dialog.dismiss();
                break;
            }
            // An explicit case 9 is needed here because the default does nothing. Without it,
            // remainDialogThree would no longer close its dialog.
            case 9: {
                dialog.dismiss();
                break;
            }
            default: {
                // The date picker button does nothing here
                break;
            }
        }
    }
}
