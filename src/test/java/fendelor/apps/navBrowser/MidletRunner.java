/*
 * A Robolectric runner that also loads the app's javax.microedition.midlet and
 * javax.microedition.io classes in the sandbox's class loader. By reflection it copies every field
 * of Robolectric's default instrumentation configuration into a subclass. The subclass's
 * shouldAcquire accepts the two package prefixes before falling back to Robolectric's own rule.
 */
package fendelor.apps.navBrowser;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric never loads javax.* in its sandbox; the app's own javax.microedition bases must be. */
public class MidletRunner extends RobolectricTestRunner {
  public MidletRunner(Class<?> c) throws InitializationError { super(c); }
  /**
   * Called for each test method: the default configuration is built, then wrapped with the extra
   * rule.
   */
  @Override protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
    return new Config(super.createClassLoaderConfig(m));
  }
  static class Config extends InstrumentationConfiguration {
    Config(InstrumentationConfiguration d) {
      // The fields are read by name in the order the superclass constructor takes them. If a name
      // is not found, get throws IllegalStateException.
      super(get(d, "classNameTranslations"), get(d, "interceptedMethods"), get(d, "instrumentedPackages"), get(d, "instrumentedClasses"),
          get(d, "classesToNotAcquire"), get(d, "packagesToNotAcquire"), get(d, "classesToNotInstrument"), get(d, "packagesToNotInstrument"),
          get(d, "classesToNotInstrumentRegex"));
    }
    @SuppressWarnings("unchecked")
    static <T> T get(InstrumentationConfiguration d, String name) {
      try { Field f = InstrumentationConfiguration.class.getDeclaredField(name); f.setAccessible(true); return (T) f.get(d); }
      catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
    @Override public boolean shouldAcquire(String name) {
      // Only these two packages are added. Every other name still goes through the superclass's
      // rule.
      return name.startsWith("javax.microedition.midlet.") || name.startsWith("javax.microedition.io.") || super.shouldAcquire(name);
    }
    /**
     * A Config never equals a plain configuration with the same fields, and its hash differs by 1.
     * This keeps the two apart wherever configurations are compared or hashed.
     */
    @Override public boolean equals(Object o) { return o instanceof Config && super.equals(o); }
    @Override public int hashCode() { return super.hashCode() + 1; }
  }
}
