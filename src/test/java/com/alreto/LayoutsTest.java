package com.alreto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/** Every layout that a ButterKnife binding binds inflates, and the binding finds each view with its class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBoundLayoutInflatesWithItsBinding() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The path is relative, so the test must run with the module directory as working
        // directory.
        Path src = Paths.get("src/main/java");
        List<Path> bindings = Files.walk(src).filter(p -> p.toString().endsWith("_ViewBinding.java"))
                .collect(Collectors.toList());
        // Keeps a walk that finds no files from passing with nothing checked.
        assertTrue(bindings.size() > 30);
        for (Path p : bindings) {
            // Turns a file path into a class name, e.g. com/alreto/a/X_ViewBinding.java becomes
            // com.alreto.a.X_ViewBinding.
            String name = src.relativize(p).toString().replace(File.separatorChar, '.').replace(".java", "");
            Class<?> binding = Class.forName(name);
            Class<?> target = Class.forName(name.replace("_ViewBinding", ""));
            // Each bound class needs a public no-argument constructor. No lifecycle method runs.
            Object instance = target.newInstance();
            int layout = (int) method(target, "getLayoutId").invoke(instance);
            // The parent supplies layout params. Passing false keeps the view unattached.
            View view = LayoutInflater.from(host).inflate(layout, new FrameLayout(host), false);
            Constructor<?> bind = binding.getConstructor(target, View.class);
            // The binding constructor fails if a bound id is missing or has a different view
            // class.
            bind.newInstance(instance, view);
        }
    }

    private static Method method(Class<?> c, String name) throws NoSuchMethodException {
        // getLayoutId may be declared in a superclass, possibly private, hence the walk up and
        // setAccessible.
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
