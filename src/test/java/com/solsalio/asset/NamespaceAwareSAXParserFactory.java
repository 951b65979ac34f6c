/*
 * Wraps the JDK's default SAX factory with namespace awareness turned on and passes validation and
 * features through to it. Every parser the tests obtain through SAXParserFactory therefore reports
 * element local names.
 */
package com.solsalio.asset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Test class path only (named in META-INF/services): the JDK's parser with namespaces on, so SAX
 * handlers get the localName the game's handlers match on, as Android's parser gives it.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
	/**
	 * The delegate holds the real configuration; newSAXParser reads only the delegate, never this
	 * object's own namespace flag.
	 */
	private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		delegate.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// setValidating on this factory only stores the flag here, so it is copied over each time
		// a parser is made.
		delegate.setValidating(isValidating());
		return delegate.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Features go straight to the delegate, so they apply to every parser created afterwards.
		delegate.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return delegate.getFeature(name);
	}
}
