// Stand-in for NiftyDialogEffects (com.gitonway.lee.niftymodaldialogeffects), which Maven Central does not serve.
package com.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {Fadein}
