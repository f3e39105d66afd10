/*
 * Builds view models by reflection. For a BaseViewModel subclass it reads the first type argument
 * of the class's direct generic superclass and builds that model through its (Application)
 * constructor. It then passes both to the view model's (Application, model) constructor. Any other
 * ViewModel goes to NewInstanceFactory's own creation. getInstance hands out one shared factory,
 * created with the first Application passed.
 */
package com.lanmenex.smartlife.common.mvvm.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static ViewModelFactory sInstance;

    private Application mApplication;

    public static ViewModelFactory getInstance(Application application) {
        // There is no locking here, and later calls keep the first caller's application, ignoring
        // their own argument.
        if (sInstance == null) {
            sInstance = new ViewModelFactory(application);
        }
        return sInstance;
    }

    public ViewModelFactory(Application application) {
        mApplication = application;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (BaseViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // Only the direct superclass is inspected. A class extending
                // BaseViewModel<FooModel> yields FooModel; a subclass of that class whose
                // superclass has no type arguments goes to the single-argument constructor.
                Type type = modelClass.getGenericSuperclass();
                Class<?> modelType = null;
                if (type instanceof ParameterizedType) {
                    modelType = (Class<?>) (((ParameterizedType) type).getActualTypeArguments())[0];
                }
                if (modelType != null) {
                    // getConstructor finds only public constructors whose parameter types match
                    // exactly, so the view model must declare (Application, FooModel) and the
                    // model (Application).
                    return modelClass.getConstructor(Application.class, modelType).newInstance(
                            mApplication,
                            modelType.getConstructor(Application.class).newInstance(mApplication)
                    );
                } else {
                    return modelClass.getConstructor(Application.class).newInstance(mApplication);
                }
            } catch (NoSuchMethodException e) {
                // Each reflective failure is rethrown unchecked, naming the class that could not
                // be built.
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        return super.create(modelClass);
    }
}
