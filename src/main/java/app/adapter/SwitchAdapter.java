/*
 * One class serves as nine callback types, and the single kind field picks the behaviour inside
 * each interface method that switches on it. Each such method reads its own range of kinds: 0 to 2
 * for Provider, 4 to 9 for DoubleFunction, 12 and 13 for TextInclusionStrategy, and 23 to 28 for
 * ObjectConstructor. Each of these has a default branch for any other value. shouldPause, filter,
 * create and log ignore kind.
 */
package app.adapter;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import coil.EventListener;
import coil.request.ImageRequest;

import com.fenrivex.bamai.network.NetworkManager;
import com.google.android.material.textfield.x_2;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import okhttp3.logging.HttpLoggingInterceptor;

import z5.ComponentContainer;
import z5.ExecutorHolder;
import z5.Provider;

/**
 * Implements several callback interfaces in one class; the {@code kind}
 * passed to the constructor selects which behaviour each method uses.
 */
public final class SwitchAdapter implements
        Provider,
        DoubleFunction,
        ShouldPauseCallback,
        TextInclusionStrategy,
        VisualTransformation,
        EventListener.Factory,
        HttpLoggingInterceptor.Logger,
        x_2,
        ObjectConstructor {
    public final int kind;

    public SwitchAdapter(int kind) {
        this.kind = kind;
    }

    // ---------- Provider ----------

    @Override
    public Object get(ComponentContainer container) {
        // Kinds 0, 1 and 2 read three different ExecutorsRegistrar holders. Every other kind,
        // including values such as 4 that other methods use, returns DefaultExecutor.INSTANCE.
        switch (kind) {
            case 0:
                return ExecutorsRegistrar.a.get();
            case 1:
                return ExecutorsRegistrar.c.get();
            case 2:
                return ExecutorsRegistrar.b.get();
            default:
                {
                    ExecutorHolder executorHolder = ExecutorsRegistrar.a;
                    return DefaultExecutor.INSTANCE;
                }
        }
    }

    // ---------- DoubleFunction ----------

    @Override
    public double invoke(double value) {
        // The default covers every kind outside 4 to 9, so an adapter built with kind 0 for the
        // Provider answers invoke with Rgb.e.
        switch (kind) {
            case 4:
                return ColorSpaces.b(value);
            case 5:
                return ColorSpaces.e(value);
            case 6:
                return ColorSpaces.c(value);
            case 7:
                return ColorSpaces.f(value);
            case 8:
                return ColorSpaces.d(value);
            case 9:
                return ColorSpaces.a(value);
            default:
                return Rgb.e(value);
        }
    }

    // ---------- ShouldPauseCallback ----------

    @Override
    public boolean shouldPause() {
        // Returns the LayoutNodeSubcompositionsState.a result regardless of kind.
        return LayoutNodeSubcompositionsState.a();
    }

    // ---------- TextInclusionStrategy ----------

    @Override
    public boolean isIncluded(Rect rect,
                              Rect rect1) {
        // Kind 12 maps to Companion.c and kind 13 to Companion.a, the reverse of letter order.
        // Every other kind maps to Companion.b.
        switch (kind) {
            case 12:
                return TextInclusionStrategy.Companion.c(rect, rect1);
            case 13:
                return TextInclusionStrategy.Companion.a(rect, rect1);
            default:
                return TextInclusionStrategy.Companion.b(rect, rect1);
        }
    }

    // ---------- VisualTransformation ----------

    @Override
    public TransformedText filter(AnnotatedString annotatedString) {
        return VisualTransformation.Companion.a(annotatedString);
    }

    // ---------- EventListener.Factory ----------

    @Override
    public EventListener create(ImageRequest imageRequest) {
        return EventListener.Factory.a(imageRequest);
    }

    // ---------- HttpLoggingInterceptor.Logger ----------

    @Override
    public void log(String s) {
        // Sends every OkHttp log line to NetworkManager.logMessage; kind plays no part.
        NetworkManager.logMessage(s);
    }

    // ---------- ObjectConstructor ----------

    @Override
    public Object construct() {
        // Kinds 23 to 28 each pick one ConstructorConstructor factory. Any other kind, for example
        // 29 or 0, uses ConstructorConstructor.l.
        switch (kind) {
            case 23:
                return ConstructorConstructor.p();
            case 24:
                return ConstructorConstructor.c();
            case 25:
                return ConstructorConstructor.j();
            case 26:
                return ConstructorConstructor.a();
            case 27:
                return ConstructorConstructor.h();
            case 28:
                return ConstructorConstructor.b();
            default:
                return ConstructorConstructor.l();
        }
    }
}
