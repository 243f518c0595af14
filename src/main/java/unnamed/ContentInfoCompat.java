/*
 * Gives one ContentInfoCompat type for content payloads, whether or not the platform
 * android.view.ContentInfo class is available. The builder chooses a backend from the SDK level.
 * On 31 and up it fills a platform ContentInfo.Builder and wraps the result in ApiContentInfo.
 * Below that, LegacyBuilder collects the fields and LegacyContentInfo holds them. The getters and
 * toString on ContentInfoCompat forward to whichever ContentInfoImpl it holds.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Objects;

public final class ContentInfoCompat {

	/**
	 * Backend that every getter and toString delegates to; the shown factories store either an
	 * ApiContentInfo or a LegacyContentInfo here.
	 */
	public final ContentInfoImpl impl;

	public ContentInfoCompat(ContentInfoImpl impl) {
		this.impl = impl;
	}

	/**
	 * Only bit 0 is examined: any value with it set gives the same fixed label, so 1 and 3 print
	 * alike, while 0 or 2 print as plain decimal.
	 */
	public static String flagsToString(int flags) {
		if ((flags & 1) != 0) {
			return XorStringDecoder._se_v1("").intern();
		}
		return String.valueOf(flags);
	}

	/**
	 * Sources 0 through 5 each map to a fixed label; any other value, such as 7 or -1, falls back
	 * to its decimal form.
	 */
	public static String sourceToString(int source) {
		switch (source) {
			case 0:
				return XorStringDecoder._se_v1("").intern();
			case 1:
				return XorStringDecoder._se_v1("").intern();
			case 2:
				return XorStringDecoder._se_v1("").intern();
			case 3:
				return XorStringDecoder._se_v1("").intern();
			case 4:
				return XorStringDecoder._se_v1("").intern();
			case 5:
				return XorStringDecoder._se_v1("").intern();
			default:
				return String.valueOf(source);
		}
	}

	public ClipData getClip() {
		return impl.getClip();
	}

	public int getSource() {
		return impl.getSource();
	}

	public int getFlags() {
		return impl.getFlags();
	}

	/**
	 * Performs no SDK check, because the caller already holds a platform ContentInfo, a class that
	 * only exists from API 31.
	 */
	public static ContentInfoCompat wrap(ContentInfo contentInfo) {
		return new ContentInfoCompat(new ApiContentInfo(contentInfo));
	}

	/**
	 * LegacyContentInfo returns null here, so on a legacy-backed instance requireNonNull throws
	 * NullPointerException; only ApiContentInfo-backed instances succeed.
	 */
	public ContentInfo getContentInfo() {
		return Objects.requireNonNull(impl.getContentInfo());
	}

	@Override
	public String toString() {
		return impl.toString();
	}

	public static final class ContentInfoCompatBuilder {

		public final BuilderImpl impl;

		/**
		 * The backend is fixed once, at construction; every later setter and build call goes to
		 * the same impl.
		 */
		public ContentInfoCompatBuilder(ClipData clip, int source) {
			if(Build.VERSION.SDK_INT >= 31){

				impl = new ContentInfoBuilderApi31(clip, source);

			}else{

				impl = new LegacyBuilder(clip, source);
			}
		}

		/**
		 * Setters return this so calls can be chained, with build() called last.
		 */
		public ContentInfoCompat.ContentInfoCompatBuilder setLinkUri(Uri linkUri) {
			impl.setLinkUri(linkUri);
			return this;
		}

		public ContentInfoCompat.ContentInfoCompatBuilder setExtras(Bundle extras) {
			impl.setExtras(extras);
			return this;
		}

		public ContentInfoCompat.ContentInfoCompatBuilder setFlags(int flags) {
			impl.setFlags(flags);
			return this;
		}

		public ContentInfoCompat build() {
			return impl.build();
		}
	}

	public interface BuilderImpl {

		ContentInfoCompat build();

		void setLinkUri(Uri linkUri);

		void setExtras(Bundle extras);

		void setFlags(int flags);
	}

	public static final class ContentInfoBuilderApi31 implements BuilderImpl {
		public final ContentInfo.Builder builder;

		public ContentInfoBuilderApi31(ClipData clip, int source) {
			super();
			builder = new ContentInfo.Builder(clip, source);

		}

		@Override
		public ContentInfoCompat build() {
			ContentInfo contentInfo = builder.build();
			return new ContentInfoCompat(new ApiContentInfo(contentInfo));
		}

		@Override
		public void setLinkUri(Uri linkUri) {
			builder.setLinkUri(linkUri);
		}

		@Override
		public void  setExtras(Bundle extras) {
			builder.setExtras(extras);
		}

		@Override
		public void  setFlags(int flags) {
			builder.setFlags(flags);
		}
	}

	/**
	 * Mutable holder used below API 31; flags start at 0, and linkUri and extras stay null until
	 * set.
	 */
	public static final class LegacyBuilder implements BuilderImpl {

		public ClipData clip;

		public int source;

		public Uri linkUri;

		public Bundle extras;

		public int flags;

		/**
		 * Validation happens only here, when LegacyContentInfo copies the fields, so bad values
		 * surface at build time rather than in the setters.
		 */
		public ContentInfoCompat build() {
			return new ContentInfoCompat(new LegacyContentInfo(this));
		}

		@Override
		public void  setLinkUri(Uri linkUri) {
			this.linkUri = linkUri;
		}

		@Override
		public void  setExtras(Bundle extras) {
			this.extras = extras;
		}

		@Override
		public void  setFlags(int flags) {
			this.flags = flags;
		}

		public LegacyBuilder(ClipData clip, int source) {
			super();
			this.clip = clip;
			this.source = source;
		}

	}

	public interface ContentInfoImpl {

		ClipData getClip();

		int getSource();

		int getFlags();

		ContentInfo getContentInfo();
	}

	public static final class LegacyContentInfo implements ContentInfoImpl {

		public final ClipData clip;

		public final int source;

		public final Uri linkUri;

		public final Bundle extras;

		public final int flags;

		public ClipData getClip() {
			return this.clip;
		}

		public int getSource() {
			return this.source;
		}

		public int getFlags() {
			return this.flags;
		}

		/**
		 * No platform object exists on this path; see ContentInfoCompat.getContentInfo for the
		 * consequence.
		 */
		public ContentInfo getContentInfo() {
			return null;
		}

		@Override
		public String toString() {
			// The link and extras parts are appended only when those fields are non-null, and the
			// clip appears through its description.
			return XorStringDecoder._se_v1("").intern() +
					this.clip.getDescription() + XorStringDecoder._se_v1("").intern() +
					sourceToString(this.source) + XorStringDecoder._se_v1("").intern() +
					flagsToString(this.flags) +
					(this.linkUri == null ? "" : XorStringDecoder._se_v1("").intern() + this.linkUri.toString().length() + XorStringDecoder._se_v1("").intern()) +
					(this.extras == null ? "" : XorStringDecoder._se_v1("").intern()) +
					XorStringDecoder._se_v1("").intern();
		}

		/**
		 * Every field is final and read from the builder at this moment, so setter calls made
		 * after build only affect later builds.
		 */
		public LegacyContentInfo(LegacyBuilder builder) {
			super();

			this.clip = Preconditions.checkNotNull(builder.clip);
			this.source = Preconditions.checkArgumentInRange(builder.source, ContentInfo.SOURCE_APP, ContentInfo.SOURCE_PROCESS_TEXT, XorStringDecoder._se_v1("").intern());
			this.flags = Preconditions.checkFlagsArgument(builder.flags, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
			this.linkUri = builder.linkUri;
			this.extras = builder.extras;
		}
	}

	public static final class ApiContentInfo implements ContentInfoImpl {
		public ClipData getClip() {
			return contentInfo.getClip();
		}

		public ContentInfo getContentInfo() {
			return contentInfo;
		}

		public int getSource() {
			return contentInfo.getSource();
		}

		public int getFlags() {
			return contentInfo.getFlags();
		}

		@Override
		public String toString() {
			// Delegates to the platform object's own string form, wrapped in fixed text.
			return XorStringDecoder._se_v1("").intern() + contentInfo + XorStringDecoder._se_v1("").intern();
		}

		public final ContentInfo contentInfo;

		public ApiContentInfo(ContentInfo contentInfo) {
			this.contentInfo = Preconditions.checkNotNull(contentInfo);
		}
	}

}
