// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs; only a support-library
// build is served, which cannot sit beside AndroidX here): the dialog's action buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
