/*
 * Redraws the update status dialog for a given update and status. Both index values make the same
 * call, with the saved flags ORed with 1 and passed through I.d_2.V; the changed argument is
 * unboxed and then ignored.
 */
package app.diag.convert;

import app.compose.util.ComposeUtilsKt;

import app.data.UpdateInfo;
import app.data.UpdateStatus;

public final class ScreenContentFunction implements kotlin.jvm.functions.Function2 {

  public final int index;
  public final UpdateInfo content;
  public final UpdateStatus modifier;
  public final int flags;

  public ScreenContentFunction(final UpdateInfo content, final UpdateStatus modifier, final int flags, final int index) {
    this.index = index;
    this.content = content;
    this.modifier = modifier;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object composer, final Object changed) {
    I.p_2 composer2 = (I.p_2)composer;
    ((Integer)changed).intValue();
    switch(this.index) {
      case 0: {
        int updatedFlags = I.d_2.V(this.flags | 1);
        ComposeUtilsKt.showUpdateStatusDialog(this.content, this.modifier, composer2, updatedFlags);
        return kotlin.Unit.INSTANCE;
      }
      default: {
        int updatedFlags = I.d_2.V(this.flags | 1);
        ComposeUtilsKt.showUpdateStatusDialog(this.content, this.modifier, composer2, updatedFlags);
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
