/* Stand-in for the maker's norm model: the norm, holding its definitions and its messages. */
package fr.brisalor.n4ds.structure;

import org.eclipse.emf.common.util.EList;

public class Bundle extends ModelObject {

	private final String version;

	private final String revision;

	private final String messagesEncoding;

	public Bundle(String version, String revision, String messagesEncoding) {
		super(STRUCTURE);
		this.version = version;
		this.revision = revision;
		this.messagesEncoding = messagesEncoding;
	}

	public String getVersion() {
		return version;
	}

	public String getRevision() {
		return revision;
	}

	public String getMessagesEncoding() {
		return messagesEncoding;
	}

	public EList<Message> getMessages() {
		return children(Message.class);
	}
}
