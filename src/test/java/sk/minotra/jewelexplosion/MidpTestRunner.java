package sk.minotra.jewelexplosion;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox; this runner lets the MIDP bridge under
 * javax.microedition load there, so that it links against the sandbox's Android. Each test gets a
 * sandbox of its own, so that it starts with the game's static state fresh, as a new process does.
 */
public class MidpTestRunner extends RobolectricTestRunner {
	/**
	 * These are read from Robolectric's configuration by name, in the order of the constructor's
	 * parameters used below; a field that is renamed fails with IllegalStateException.
	 */
	private static final String[] FIELDS = { "classNameTranslations", "interceptedMethods", "instrumentedPackages",
			"instrumentedClasses", "classesToNotAcquire", "packagesToNotAcquire", "classesToNotInstrument",
			"packagesToNotInstrument", "classesToNotInstrumentRegex" };

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration base = super.createClassLoaderConfig(method);
		Object[] values = new Object[FIELDS.length];
		try {
			for (int i = 0; i < FIELDS.length; i++) {
				Field field = InstrumentationConfiguration.class.getDeclaredField(FIELDS[i]);
				field.setAccessible(true);
				values[i] = field.get(base);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return new MidpConfiguration(values);
	}

	@SuppressWarnings("unchecked")
	private static final class MidpConfiguration extends InstrumentationConfiguration {
		MidpConfiguration(Object[] v) {
			super((java.util.Map<String, String>) v[0], (java.util.Collection) v[1], (java.util.Collection<String>) v[2],
					(java.util.Collection<String>) v[3], (java.util.Collection<String>) v[4],
					(java.util.Collection<String>) v[5], (java.util.Collection<String>) v[6],
					(java.util.Collection<String>) v[7], (String) v[8]);
		}

		/**
		 * Identity equality keeps two tests' configurations from ever matching, so no sandbox is
		 * shared between tests.
		 */
		@Override
		public boolean equals(Object other) {
			return this == other;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(this);
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The MIDP bridge is loaded in the sandbox in addition to what Robolectric loads there
			// anyway.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
