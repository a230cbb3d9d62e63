/*
 * Writes a fixed value into the state holder given at construction; the index chosen when the
 * object is built decides which value. The values are booleans, null, or one of the screen states.
 * Case 5 is the only read: it returns the held value as a Long, so it needs the holder to contain
 * a Number or it fails with ClassCastException.
 */
package app.diag.convert;

import I.c0_2;

public final class StateResetter implements kotlin.jvm.functions.Function0 {

  public final int index;
  public final c0_2 state;

  public StateResetter(final c0_2 state, final int index) {
    this.index = index;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    OverviewState overview = OverviewState.INSTANCE;
    MainState main = MainState.INSTANCE;
    DismissedState dismissed = DismissedState.INSTANCE;
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    c0_2 state = this.state;
    // Several indexes write the same value, for example 3, 4 and 10 all write the main state. Any
    // index not listed, including negative ones, writes false.
    switch(this.index) {
      case 0:
        state.setValue(Boolean.FALSE);
        return unit;

      case 1:
        state.setValue(Boolean.TRUE);
        return unit;

      case 2:
        // A new NewEntryState object is built on every call, unlike the singleton states.
        state.setValue(new NewEntryState());
        return unit;

      case 3:
        state.setValue(main);
        return unit;

      case 4:
        state.setValue(main);
        return unit;

      case 5:
        // Reads only; the state is left unchanged.
        return Long.valueOf(((Number)state.getValue()).longValue());

      case 6:
        state.setValue(dismissed);
        return unit;

      case 7:
        state.setValue(dismissed);
        return unit;

      case 8:
        state.setValue(dismissed);
        return unit;

      case 9:
        state.setValue(dismissed);
        return unit;

      case 10:
        state.setValue(main);
        return unit;

      case 11:
        state.setValue(ScanningState.INSTANCE);
        return unit;

      case 12:
        state.setValue(overview);
        return unit;

      case 13:
        // The detail state is built with a null argument.
        state.setValue(new DetailState(null));
        return unit;

      case 14:
        state.setValue(new NewEntryState());
        return unit;

      case 15:
        state.setValue(SettingsState.INSTANCE);
        return unit;

      case 16:
        state.setValue(overview);
        return unit;

      case 17:
        state.setValue(Boolean.FALSE);
        return unit;

      case 18:
        state.setValue(Boolean.TRUE);
        return unit;

      case 19:
        state.setValue(Boolean.FALSE);
        return unit;

      case 20:
        state.setValue(null);
        return unit;

      case 21:
        state.setValue(Boolean.TRUE);
        return unit;

      case 22:
        state.setValue(Boolean.TRUE);
        return unit;

      case 23:
        state.setValue(Boolean.FALSE);
        return unit;

      case 24:
        state.setValue(null);
        return unit;

      case 25:
        state.setValue(null);
        return unit;

      case 26:
        state.setValue(Boolean.TRUE);
        return unit;

      case 27:
        state.setValue(Boolean.TRUE);
        return unit;

      case 28:
        state.setValue(Boolean.FALSE);
        return unit;

      default:
        state.setValue(Boolean.FALSE);
        return unit;
    }
  }
}
