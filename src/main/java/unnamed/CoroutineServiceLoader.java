/*
 * Hands coroutine service implementations straight to callers as fixed iterators. One holds an
 * Android main dispatcher factory and the other an Android exception pre-handler. Each method
 * builds its single instance on every call and rethrows any construction failure as
 * ServiceConfigurationError, the error type ServiceLoader uses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

/*
 * Supplies the coroutine service implementations directly
 * instead of looking them up through `META-INF/services/`.
 */
public final class CoroutineServiceLoader {


    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            // The iterator yields this one factory once, then reports no further elements.
            return Arrays.<MainDispatcherFactory>asList(
                    new AndroidDispatcherFactory()
            ).iterator();
        } catch (Throwable throwable) {
            // The original throwable is kept as the cause; its message may be null.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }


    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.<CoroutineExceptionHandler>asList(
                    new AndroidExceptionPreHandler()
            ).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

}
