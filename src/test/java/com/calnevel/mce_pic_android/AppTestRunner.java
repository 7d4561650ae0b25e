/*
 * Builds a Robolectric runner whose class-loader configuration starts from the per-method default
 * and then keeps the listed package prefixes out of instrumentation. Those classes therefore load
 * from the ordinary test classpath instead of through Robolectric's own loader.
 */
package com.calnevel.mce_pic_android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to httpclient 4.5 instead of the old copy inside
 * android-all, and the stand-in servers outside the app's sandbox. Every test class uses it, so they all share one sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder copies the parent configuration first, so every default rule stays and only
		// these exclusions are added; each prefix ends with a dot so that only that package and
		// its subpackages match.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// the stand-in servers run beside the app, outside its sandbox
				.doNotAcquirePackage("com.calnevel.standin.")
				.doNotAcquirePackage("org.apache.ftpserver.")
				.doNotAcquirePackage("org.apache.mina.")
				.build();
	}
}
