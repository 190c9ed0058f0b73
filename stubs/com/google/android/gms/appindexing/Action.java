package com.google.android.gms.appindexing;

/** Stand-in for an app-indexing action: its type, what it is about and its status. */
public class Action {
	public static final String TYPE_VIEW = "View";
	public static final String STATUS_TYPE_COMPLETED = "Completed";

	private String type;
	private Thing object;
	private String status;

	@Override
	public String toString() {
		return type + " " + object + " (" + status + ")";
	}

	public static class Builder {
		private final Action action = new Action();

		public Builder(String type) {
			action.type = type;
		}

		public Builder setObject(Thing object) {
			action.object = object;
			return this;
		}

		public Builder setActionStatus(String status) {
			action.status = status;
			return this;
		}

		/**
		 * Unlike Google Play services, which throws here, this stub never checks that setObject
		 * was called.
		 */
		public Action build() {
			return action;
		}
	}
}
