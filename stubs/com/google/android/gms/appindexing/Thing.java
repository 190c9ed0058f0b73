package com.google.android.gms.appindexing;

import android.net.Uri;

/** Stand-in for the thing that an app-indexing action is about: a name and a URL. */
public class Thing {
	private String name;
	private Uri url;

	@Override
	public String toString() {
		return name + " <" + url + ">";
	}

	public static class Builder {
		private final Thing thing = new Thing();

		public Builder setName(String name) {
			thing.name = name;
			return this;
		}

		public Builder setUrl(Uri url) {
			thing.url = url;
			return this;
		}

		public Thing build() {
			return thing;
		}
	}
}
