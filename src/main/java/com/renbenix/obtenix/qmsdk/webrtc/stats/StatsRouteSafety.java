/*
 * Turns ICE candidate types and configured TURN URLs into route diagnostics that name a relay hop
 * by a short logical label rather than by a host or address. extractSafeTurnNode does the
 * filtering: it strips the URL down to its first host label and returns null at any sign of
 * credentials, IP literals or a non-TURN scheme. routeUnknownReason picks a reason code when a
 * relay side has no node. formatRoutePath then joins the local label, the relay hops and the
 * remote label with arrows, printing that reason in place of a missing node. The package-private
 * host and port extractors share extractTurnAuthority's parsing but return the raw host or port,
 * and every member is static with no shared mutable state.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import java.util.Locale;

/**
 * Route diagnostics should describe the selected path without exposing raw
 * infrastructure addresses.
 */
public final class StatsRouteSafety {
    /**
     * Hop text used by formatRoutePath when the caller passes a null or empty unknown reason.
     */
    private static final String UNKNOWN = "unknown";

    private StatsRouteSafety() {
    }

    /**
     * The type is trimmed first, so " RELAY " counts as relay, while null, blank text and the
     * literal words null, nan and infinity never do.
     */
    public static boolean isRelay(String candidateType) {
        return "relay".equalsIgnoreCase(normalize(candidateType));
    }

    /**
     * Returns the safe TURN node name for a relay candidate, or null when the
     * candidate is not a relay or the TURN URL does not pass the safety check.
     */
    public static String relayNodeForCandidate(String candidateType,
                                               String safeTurnHost) {
        // Non-relay candidates have no TURN hop, so the URL is not parsed at all.
        if (!isRelay(candidateType)) {
            return null;
        }
        return extractSafeTurnNode(safeTurnHost);
    }

    /**
     * Extract an intentional TURN logical node from a configured URL without
     * exposing paths, credentials, IP addresses or an automatic fallback.
     */
    public static String extractSafeTurnNode(String turnUrl) {
        String value = normalize(turnUrl);
        if (value == null) {
            return null;
        }
        // Input that is an ICE candidate line rather than a URL is rejected before any parsing.
        if (value.toLowerCase(Locale.US).startsWith("candidate:")) {
            return null;
        }
        // A credential-like parameter rejects the whole URL instead of just being stripped, so no
        // node is ever derived from such a URL.
        if (hasSensitiveParameter(value)) {
            return null;
        }

        // The query and fragment are cut off so that only the scheme and authority remain; '?' is
        // cut first, so a '#' inside the query goes with it.
        value = before(value, "?");
        value = before(value, "#").trim();
        if (value.isEmpty()) {
            return null;
        }

        String lower = value.toLowerCase(Locale.US);
        String authority;
        // Only the turn: and turns: schemes continue, in any case; indexOf(':') finds the scheme
        // colon, so the authority still carries any port.
        if (lower.startsWith("turn:")) {
            authority = value.substring(value.indexOf(':') + 1);
        } else if (lower.startsWith("turns:")) {
            authority = value.substring(value.indexOf(':') + 1);
        } else {
            // STUN is deliberately outside route-path diagnostics.
            if (lower.startsWith("stun:") || lower.startsWith("stuns:")) {
                return null;
            }
            // Every other scheme, unrecognised ones included, also yields null.
            return null;
        }

        authority = removePrefix(authority, "//");
        authority = before(authority, "/");
        authority = authority.trim();
        if (authority.isEmpty()) {
            return null;
        }
        // An '@' means userinfo such as user:pass@host, so the URL is refused.
        if (authority.lastIndexOf('@') >= 0) {
            return null;
        }
        if (authority.startsWith("[")) {
            // IPv6 literal is host-like infrastructure; treat it as unsafe.
            return null;
        }

        int firstColon = authority.indexOf(':');
        // More than one colon cannot be a single host:port pair, for example an unbracketed IPv6
        // literal, so it is rejected; exactly one colon separates the port.
        if (firstColon >= 0 && firstColon != authority.lastIndexOf(':')) {
            return null;
        }

        String host = before(authority, ":").trim();
        // Leading and trailing dots are stripped, so ".node." becomes "node" before the address
        // test.
        while (host.startsWith(".")) {
            host = host.substring(1);
        }
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        if (host.isEmpty() || isIpAddress(host)) {
            return null;
        }

        // Only the first dot-separated label is returned, never the rest of the domain; a label
        // equal to a scheme word is refused because it names the protocol, not a node.
        String label = before(host, ".").trim();
        String labelLower = label.toLowerCase(Locale.US);
        if ("turn".equals(labelLower) || "turns".equals(labelLower)
                || "stun".equals(labelLower) || "stuns".equals(labelLower)) {
            return null;
        }
        // The label must start with a letter and be 2 to 32 characters of letters, digits, '_' or
        // '-'; a one-letter label or a 33-character one returns null.
        if (!label.matches("[A-Za-z][A-Za-z0-9_-]{1,31}")) {
            return null;
        }
        return label;
    }

    /**
     * Returns the full host and, unlike extractSafeTurnNode, does not reject IP addresses or cut
     * the host down to its first label; bracketed and multi-colon authorities still give null.
     */
    static String extractTurnHost(String turnUrl) {
        String authority = extractTurnAuthority(turnUrl);
        if (authority == null || authority.startsWith("[")) {
            return null;
        }
        int firstColon = authority.indexOf(':');
        if (firstColon >= 0 && firstColon != authority.lastIndexOf(':')) {
            return null;
        }
        String host = before(authority, ":").trim();
        while (host.startsWith(".")) {
            host = host.substring(1);
        }
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        if (host.isEmpty()) {
            return null;
        }
        return host;
    }

    /**
     * Returns the port only for an authority with exactly one colon that is neither the first nor
     * the last character: host:3478 gives 3478, while :3478, host:, host:0 and host:70000 give
     * null. A non-numeric port makes parseInt throw, and the catch turns that into null.
     */
    static Integer extractTurnPort(String turnUrl) {
        String authority = extractTurnAuthority(turnUrl);
        if (authority == null || authority.startsWith("[")) {
            return null;
        }
        int colon = authority.lastIndexOf(':');
        if (colon <= 0 || colon >= authority.length() - 1) {
            return null;
        }
        if (authority.indexOf(':') != colon) {
            return null;
        }
        try {
            int port = Integer.parseInt(authority.substring(colon + 1));
            if (port <= 0 || port > 65535) {
                return null;
            }
            return port;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns a diagnostic reason, not a path, when selected relay details are
     * incomplete.
     */
    public static String routeUnknownReason(String localCandidateType,
                                            String localTurnNode,
                                            String remoteCandidateType,
                                            String remoteTurnNode) {
        // Reasons are checked most specific first, so a missing node on both relay sides beats
        // either single side; a side counts as missing only when its node is null.
        boolean localRelay = isRelay(localCandidateType);
        boolean remoteRelay = isRelay(remoteCandidateType);
        if (!localRelay && !remoteRelay) {
            return null;
        }
        if (localRelay && localTurnNode == null
                && remoteRelay && remoteTurnNode == null) {
            return "relay_nodes_unavailable";
        }
        if (localRelay && localTurnNode == null) {
            return "local_relay_node_unavailable";
        }
        if (remoteRelay && remoteTurnNode == null) {
            return "remote_relay_node_unavailable";
        }
        return null;
    }

    /**
     * Formats the route as local -> relay nodes -> remote. Relay nodes that are
     * unavailable are shown as the unknown reason.
     */
    public static String formatRoutePath(String localLabel,
                                         String remoteLabel,
                                         String localCandidateType,
                                         String localTurnNode,
                                         String remoteCandidateType,
                                         String remoteTurnNode,
                                         boolean localWins,
                                         String unknownReason) {
        StringBuilder path = new StringBuilder();
        // A null or empty reason falls back to UNKNOWN, so a missing relay hop always prints some
        // text.
        String display = unknownReason == null || unknownReason.length() == 0
                ? UNKNOWN : unknownReason;
        path.append(localLabel);
        // localWins flips the hop order. Example: both sides are relay, the local node is "a", the
        // remote node is null and the reason is null; localWins true gives "L -> unknown -> a ->
        // R", and false gives "L -> a -> unknown -> R".
        if (localWins) {
            appendRelay(path, remoteCandidateType, remoteTurnNode, display);
            appendRelay(path, localCandidateType, localTurnNode, display);
        } else {
            appendRelay(path, localCandidateType, localTurnNode, display);
            appendRelay(path, remoteCandidateType, remoteTurnNode, display);
        }
        path.append(" -> ").append(remoteLabel);
        return path.toString();
    }

    private static void appendRelay(StringBuilder path,
                                    String candidateType,
                                    String turnNode,
                                    String unavailableReason) {
        // Non-relay sides add no hop; a relay node that normalizes to null, such as blank text or
        // "nan", prints the reason instead.
        if (!isRelay(candidateType)) {
            return;
        }
        String node = normalize(turnNode);
        path.append(" -> ").append(node != null ? node : unavailableReason);
    }

    /**
     * Trims the value and treats blank text and the literal strings null, nan, infinity and
     * -infinity, in any case, as absent.
     */
    private static String normalize(String value) {
        if (value == null) {
            return null;
        }
        String copy = value.trim();
        if (copy.length() == 0) {
            return null;
        }
        String lower = copy.toLowerCase(Locale.US);
        if ("null".equals(lower) || "nan".equals(lower)
                || "infinity".equals(lower) || "-infinity".equals(lower)) {
            return null;
        }
        return copy;
    }

    /**
     * A host counts as an address if it is a dotted quad of 1–3 digit groups, contains any colon,
     * or is made only of digits and dots; the last test also catches forms with fewer than four
     * groups.
     */
    private static boolean isIpAddress(String host) {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return true;
        }
        return host.indexOf(':') >= 0 || host.matches("[0-9.]+");
    }

    /**
     * Repeats the opening checks of extractSafeTurnNode up to the '@' test and returns the trimmed
     * authority, leaving the bracket and colon checks to its callers.
     */
    private static String extractTurnAuthority(String turnUrl) {
        String value = normalize(turnUrl);
        if (value == null) {
            return null;
        }
        if (value.toLowerCase(Locale.US).startsWith("candidate:")) {
            return null;
        }
        if (hasSensitiveParameter(value)) {
            return null;
        }
        value = before(value, "?");
        value = before(value, "#").trim();
        if (value.isEmpty()) {
            return null;
        }
        String lower = value.toLowerCase(Locale.US);
        String authority;
        if (lower.startsWith("turn:")) {
            authority = value.substring(value.indexOf(':') + 1);
        } else if (lower.startsWith("turns:")) {
            authority = value.substring(value.indexOf(':') + 1);
        } else {
            return null;
        }
        authority = removePrefix(authority, "//");
        authority = before(authority, "/").trim();
        if (authority.lastIndexOf('@') >= 0 || authority.length() == 0) {
            return null;
        }
        return authority;
    }

    /**
     * Returns the text before the first separator, or the whole string when the separator is
     * absent.
     */
    private static String before(String value, String separator) {
        int index = value.indexOf(separator);
        return index >= 0 ? value.substring(0, index) : value;
    }

    private static String removePrefix(String value, String prefix) {
        if (value.startsWith(prefix)) {
            return value.substring(prefix.length());
        }
        return value;
    }

    /**
     * Inspects everything after the earliest '?' or '#', lowercased, for token, password,
     * credential or username keys; with no separator, or one as the last character, there is
     * nothing to inspect.
     */
    private static boolean hasSensitiveParameter(String value) {
        int separator = value.indexOf('?');
        int fragment = value.indexOf('#');
        if (separator < 0) {
            separator = fragment;
        } else if (fragment >= 0) {
            separator = Math.min(separator, fragment);
        }
        if (separator < 0 || separator >= value.length() - 1) {
            return false;
        }
        String query = value.substring(separator + 1).toLowerCase(Locale.US);
        return query.contains("token=")
                || query.contains("access_token=")
                || query.contains("password=")
                || query.contains("credential=")
                || query.contains("username=");
    }
}
