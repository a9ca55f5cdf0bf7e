/*
 * Base for named factories whose subclasses load an ItemSource from a URL, with the name fixed at
 * construction.
 */
package unnamed;

import java.io.IOException;

/**
 * AbstractFactory.
 *
 */
public abstract class NamedFactory {

	private String name;
	
	protected NamedFactory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** FactoryMethod */
	public abstract ItemSource load(String url) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException;
}
