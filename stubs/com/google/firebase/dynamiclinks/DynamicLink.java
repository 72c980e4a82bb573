// Stand-in for Firebase Dynamic Links' DynamicLink: the builder makes the long link from its
// parameters, and a short link from a hash of the long link, since there is no link service here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    /** The long link. */
    public Uri getUri() {
        return uri;
    }

    public static class Builder {

        private static final String ALPHABET =
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        private static final int SHORT_LENGTH = 4;
        private static final int UNGUESSABLE_LENGTH = 17;

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;
        private Uri longLink;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /** A ready long link; when set, it is used as is instead of the other parameters. */
        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /**
         * The long link: prefix + "/?link=…&apn=…&amv=…&st=…&sd=…&si=…", leaving out what is not
         * set. Throws IllegalStateException when neither a long link nor a prefix is set.
         */
        public DynamicLink buildDynamicLink() {
            if (longLink != null) {
                return new DynamicLink(longLink);
            }
            if (domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                throw new IllegalStateException("No domain URI prefix set");
            }
            Uri.Builder uri = Uri.parse(withoutTrailingSlash(domainUriPrefix) + "/").buildUpon();
            if (link != null) {
                uri.appendQueryParameter("link", link.toString());
            }
            if (androidParameters != null) {
                uri.appendQueryParameter("apn", androidParameters.packageName);
                if (androidParameters.minimumVersion != null) {
                    uri.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
                }
            }
            if (socialMetaTagParameters != null) {
                if (socialMetaTagParameters.title != null) {
                    uri.appendQueryParameter("st", socialMetaTagParameters.title);
                }
                if (socialMetaTagParameters.description != null) {
                    uri.appendQueryParameter("sd", socialMetaTagParameters.description);
                }
                if (socialMetaTagParameters.imageUrl != null) {
                    uri.appendQueryParameter("si", socialMetaTagParameters.imageUrl.toString());
                }
            }
            return new DynamicLink(uri.build());
        }

        /**
         * Completes with prefix + "/" + a hash of the long link, 4 characters for SHORT and 17
         * otherwise. The prefix is the one set, or else the long link's scheme and host. The same
         * long link always gives the same short link. Fails when there is nothing to shorten.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            final Uri longUri;
            try {
                longUri = buildDynamicLink().getUri();
            } catch (IllegalStateException e) {
                return Tasks.forException(e);
            }
            String prefix = domainUriPrefix;
            if (prefix == null || prefix.isEmpty()) {
                if (longUri.getScheme() == null || longUri.getAuthority() == null) {
                    return Tasks.forException(
                            new IllegalArgumentException("Long link has no scheme or host: " + longUri));
                }
                prefix = longUri.getScheme() + "://" + longUri.getAuthority();
            }
            int length = suffix == ShortDynamicLink.Suffix.SHORT ? SHORT_LENGTH : UNGUESSABLE_LENGTH;
            final Uri shortLink = Uri.parse(withoutTrailingSlash(prefix) + "/" + hash(longUri.toString(), length));
            ShortDynamicLink result = new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            };
            // The returned task is already complete, whereas the real builder completes it only
            // after a call to the Dynamic Links service, which can fail.
            return Tasks.forResult(result);
        }

        private static String withoutTrailingSlash(String prefix) {
            String p = prefix;
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            return p;
        }

        /** length characters from ALPHABET, taken from the SHA-256 digest of text. */
        private static String hash(String text, int length) {
            byte[] digest;
            try {
                digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(ALPHABET.charAt((digest[i] & 0xff) % ALPHABET.length()));
            }
            return sb.toString();
        }
    }

    public static class AndroidParameters {

        private final String packageName;
        private final Integer minimumVersion;

        private AndroidParameters(String packageName, Integer minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {

            private final String packageName;
            private Integer minimumVersion;

            /** packageName: the app that opens the link on Android. */
            public Builder(String packageName) {
                this.packageName = packageName;
            }

            /** The lowest versionCode that can open the link. */
            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static class SocialMetaTagParameters {

        private final String title;
        private final String description;
        private final Uri imageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {

            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
