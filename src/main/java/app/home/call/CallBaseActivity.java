/*
 * Base for call screens: the shared RtcEngine, call event router and call state come from the
 * Application's component. Subclasses get onLayoutReady once, after the first layout of the
 * content view, and onCallCleanup from onDestroy.
 */
package app.home.call;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bnb.App_kor_cherish_bnb.app.Application;

import app.core.AppComponent;
import app.core.CallState;
import app.core.CallEventRouter;

import io.agora.rtc.RtcEngine;

public abstract class CallBaseActivity extends AppCompatActivity {
    public abstract void onLayoutReady();

    public abstract void onCallCleanup();


    public void showToast(String message){
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG ).show();
    }

    public RtcEngine getRtcEngine(){
        // Each getter casts getApplication() to the app's Application class and reads the
        // component afresh on every call.
        return ((Application)getApplication()).getComponent().rtcEngine;
    }

    public final CallEventRouter getCallEventRouter(){
        return ((Application)getApplication()).getComponent().callEventRouter;
    }

    public final CallState getCallState(){
        return ((Application)getApplication()).getComponent().callState;
    }

    public final AppComponent getAppComponent() {
        return ((Application)getApplication()).getComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View rootView = findViewById(android.R.id.content);

        // Execute callback when view is rendered and ready to be used.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Notify subclass that layout is ready.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, so subclasses release call resources before the
        // activity's own teardown.
        onCallCleanup();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.isFinishing()) return;
    }
}
