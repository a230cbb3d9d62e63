/*
 * Turns one of several single-argument callbacks into an effect, chosen by the index passed at
 * construction. The owner and state fields have no fixed type: each case casts them to what it
 * needs, so a mismatch between index and arguments only shows up as a ClassCastException when
 * invoke runs. Most cases return Unit. Cases 3 and 4 return the repository call's own result so a
 * suspending insert can pass its result back to the caller. Case 8 returns a ResumeEffectResult.
 */
package app.diag.convert;

import app.data.FormResult;
import app.data.ObdRepository;
import app.data.PickedEntry;
import app.data.RecordEntity;
import app.data.RepositoryCalls;

import app.gps.TripTrackingStarter;

import app.obd.ObdSession;

import app.ui.ContentTypeLambdas;
import app.ui.DashboardLayout;
import app.ui.ItemContentLambdas;
import app.ui.ItemKeyLambdas;
import app.ui.ObdProtocol;
import app.ui.ResumeEffectResult;
import app.ui.SubmitFormJob;
import app.ui.TrackingToggleJob;

import I.c0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import id.hucar.gps.TripTrackingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one callback; the index alone picks the behaviour, and nothing checks it
 * against the argument types.
 */
public final class ActionCallback implements kotlin.jvm.functions.Function1 {

  public final int index;
  public final Object owner;
  public final Object state;

  public ActionCallback(final Object owner, final int index, final Object state) {
    this.index = index;
    this.owner = owner;
    this.state = state;
  }

  @Override
  public final Object invoke(final Object obj) {
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    switch(this.index) {
      case 0: {
        Map res = (Map)obj;
        // getClass() throws NullPointerException on a null map, so a null permission result never
        // reaches the lookup.
        res.getClass();
        Object granted = res.get("android.permission.BLUETOOTH_CONNECT");
        // State is set only when the permission maps exactly to TRUE; a missing key or FALSE
        // leaves it unchanged.
        if(kotlin.jvm.internal.Intrinsics.areEqual(granted, Boolean.TRUE)) {
          ((c0_2)this.state).setValue(Boolean.TRUE);
        }

        ((ObdSession)this.owner).startDiscovery();
        // Discovery has already been started by this point whether or not the permission was
        // granted.
        return unit;
      }

      case 1: {
        FormResult result = (FormResult)obj;
        result.getClass();
        ObdProtocol viewModel = (ObdProtocol)this.owner;
        // The job runs in the view model's scope, so it outlives this callback. The dismiss on the
        // next line happens at once, without waiting for the submission to finish.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubmitFormJob(viewModel, result, null));
        ((c0_2)this.state).setValue(DismissedState.INSTANCE);
        return unit;
      }

      case 2: {
        Map res = (Map)obj;
        res.getClass();
        // Here owner is the Context and state is the view model, the reverse of the roles in cases
        // 1 and 7.
        if(kotlin.jvm.internal.Intrinsics.areEqual(res.get("android.permission.ACCESS_FINE_LOCATION"), Boolean.TRUE)) {
          TripTrackingService.Companion.getClass();
          TripTrackingStarter.start((Context)this.owner);
        }
        else {
          ObdProtocol viewModel = (ObdProtocol)this.state;
          // A denied or missing location permission switches tracking off through the view model
          // instead of starting the service.
          kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TrackingToggleJob(viewModel, false, null));
        }

        return unit;
      }

      case 3: {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)obj;
        ObdRepository repository = (ObdRepository)this.owner;
        repository.getClass();
        // obj is the coroutine continuation, so this case acts as the body of a suspend call that
        // inserts one record.
        return RepositoryCalls.insert(repository, (RecordEntity)this.state, continuation);
      }

      case 4: {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)obj;
        ObdRepository repository = (ObdRepository)this.owner;
        repository.getClass();
        // Same as case 3, but it inserts the whole list held in state in one call.
        return RepositoryCalls.insertAll(repository, (ArrayList)this.state, continuation);
      }

      case 5: {
        PickedEntry entry = (PickedEntry)obj;
        entry.getClass();
        ((c0_2)this.state).setValue(Boolean.FALSE);
        ((kotlin.jvm.functions.Function1)this.owner).invoke(entry);
        return unit;
      }

      case 6:
        // Unboxing throws NullPointerException on a null argument. true runs the owner action;
        // false sets state to true.
        if((Boolean)obj) {
          ((kotlin.jvm.functions.Function0)this.owner).invoke();
        }
        else {
          ((c0_2)this.state).setValue(Boolean.TRUE);
        }

        return unit;

      case 7: {
        DashboardLayout layout = (DashboardLayout)obj;
        layout.getClass();
        ((c0_2)this.state).setValue(layout);
        ((SharedPreferences)this.owner).edit().putInt("layout", layout.ordinal()).apply();
        return unit;
      }

      case 8: {
        ((androidx.lifecycle.compose.LifecycleResumePauseEffectScope)obj).getClass();
        // Reread on each resume, so a permission changed in system settings shows up when the
        // screen returns.
        Boolean canDraw = Settings.canDrawOverlays((Context)this.owner);
        ((c0_2)this.state).setValue(canDraw);
        return new ResumeEffectResult();
      }

      default: {
        LazyListScope scope = (LazyListScope)obj;
        scope.getClass();
        ItemKeyLambdas keyFunction = new ItemKeyLambdas(4);
        List items = (List)this.owner;
        int size = items.size();
        D.L_2 key = new D.L_2(keyFunction, 26, items);
        ContentTypeLambdas contentType = new ContentTypeLambdas(8, items);
        ItemContentLambdas itemContent = new ItemContentLambdas(items, items, (c0_2)this.state, 4);
        // The list size is read once here. The key, content-type and item-content helpers all get
        // the same list, and item content also gets the state.
        scope.items(size, key, contentType, (kotlin.jvm.functions.Function4)ComposableLambdaKt.composableLambdaInstance(-632812321, true, itemContent));
        return unit;
      }
    }
  }
}
