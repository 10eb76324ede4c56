/*
 * Provides ready-made dialog click listeners whose only effect is to close the dialog they are
 * attached to. The ten shared static instances differ only in kind, which runs from 0 to 9. Every
 * branch of onClick, including default, calls dismiss, so neither kind nor the pressed button
 * changes the outcome. Because the instances hold no fragment or view, several dialogs can reuse
 * one of them.
 */
package app.alarm;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared constants reused across dialogs rather than created per dialog; kind 9, used by
     * remainDismissThree, has no case of its own and is handled by the default branch.
     */
    public static final DismissClickListener remainDismissTwo = new DismissClickListener(8);
    public static final DismissClickListener birthdayDismissOne = new DismissClickListener(3);
    public static final DismissClickListener remainDismissThree = new DismissClickListener(9);
    public static final DismissClickListener alarmDismissOne = new DismissClickListener(0);
    public static final DismissClickListener remainDismissOne = new DismissClickListener(7);
    public static final DismissClickListener alarmDismissThree = new DismissClickListener(2);
    public static final DismissClickListener homeDismiss = new DismissClickListener(6);
    public static final DismissClickListener birthdayDismissThree = new DismissClickListener(5);
    public static final DismissClickListener birthdayDismissTwo = new DismissClickListener(4);
    public static final DismissClickListener alarmDismissTwo = new DismissClickListener(1);

    public final int kind;

    public DismissClickListener(final int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Each case does the same thing, so adding a new kind needs no new case to get the dismiss
        // behavior.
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
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
