/*
 * Maps ICE relay candidates found in stats to relay node labels that StatsRouteSafety extracts
 * from configured TURN URIs. fromTurnUris builds an immutable resolver holding deduplicated
 * host/port/node entries and an optional anchor node taken from the selected anchor URIs.
 * resolveRelayNode then tries three sources in order: a node read directly from the candidate URL,
 * a unique host match against the configured servers, and finally the anchor. Host and port text
 * from stats goes through CandidateEndpoint parsing and normalizeHost so that it compares equal to
 * hosts taken from the URIs.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class StatsRelayNodeResolver {
    /**
     * Shared resolver with no servers and no anchor; for relay candidates it can only return a
     * node read from the candidate URL, otherwise null.
     */
    private static final StatsRelayNodeResolver EMPTY =
            new StatsRelayNodeResolver(new ArrayList<>(), null);

    private final List<RelayServer> relayServers;
    private final String selectedAnchorRelayNode;

    private StatsRelayNodeResolver(List<RelayServer> relayServers,
                                   String selectedAnchorRelayNode) {
        this.relayServers = relayServers;
        this.selectedAnchorRelayNode = selectedAnchorRelayNode;
    }

    public static StatsRelayNodeResolver empty() {
        return EMPTY;
    }

    public static StatsRelayNodeResolver fromTurnUris(Collection<String> turnUris) {
        return fromTurnUris(turnUris, null);
    }

    public static StatsRelayNodeResolver fromTurnUris(Collection<String> turnUris,
                                                      Collection<String> selectedAnchorTurnUris) {
        // The anchor is set only when the anchor URIs hold exactly one distinct non-blank entry
        // and a node can be extracted from it.
        String selectedAnchorRelayNode = uniqueSafeTurnNode(selectedAnchorTurnUris);
        // With no TURN URIs, an anchor alone still makes a usable resolver, which answers every
        // unmatched relay candidate with that anchor.
        if (turnUris == null || turnUris.isEmpty()) {
            if (selectedAnchorRelayNode == null) {
                return empty();
            }
            return new StatsRelayNodeResolver(new ArrayList<>(), selectedAnchorRelayNode);
        }
        List<RelayServer> relayServers = new ArrayList<>();
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (String turnUri : turnUris) {
            String node = StatsRouteSafety.extractSafeTurnNode(turnUri);
            String host = normalizeHost(StatsRouteSafety.extractTurnHost(turnUri));
            // URIs that yield no node or no host are dropped.
            if (node == null || host == null) {
                continue;
            }
            Integer port = StatsRouteSafety.extractTurnPort(turnUri);
            // Deduplicates on normalized host, port (empty when absent) and node, so the same
            // server listed twice counts once, while one host with two nodes keeps both entries.
            String key = host + ":" + (port == null ? "" : port) + ":" + node;
            if (!seen.add(key)) {
                continue;
            }
            relayServers.add(new RelayServer(host, port, node));
        }
        if (relayServers.isEmpty() && selectedAnchorRelayNode == null) {
            return empty();
        }
        return new StatsRelayNodeResolver(relayServers, selectedAnchorRelayNode);
    }

    public String resolveRelayNode(String candidateType, String candidateUrl,
                                   String candidateAddress, String candidatePort) {
        // Non-relay candidates never get a node.
        if (!StatsRouteSafety.isRelay(candidateType)) {
            return null;
        }
        String directNode = StatsRouteSafety.extractSafeTurnNode(candidateUrl);
        if (directNode != null) {
            return directNode;
        }
        // With no configured servers there is nothing to match, so the anchor, which may be null,
        // is the answer.
        if (relayServers.isEmpty()) {
            return selectedAnchorRelayNode;
        }
        // The address and port columns are tried first; the candidate URL is parsed only when the
        // address text is absent or unusable.
        CandidateEndpoint endpoint =
                CandidateEndpoint.from(candidateAddress, candidatePort);
        if (endpoint == null) {
            endpoint = CandidateEndpoint.fromTurnUrl(candidateUrl);
        }
        if (endpoint == null || endpoint.host == null) {
            return selectedAnchorRelayNode;
        }

        // Only an unambiguous host match identifies the relay node.
        LinkedHashSet<String> matchedNodes = new LinkedHashSet<>();
        for (RelayServer relayServer : relayServers) {
            if (relayServer.host.equals(endpoint.host)) {
                matchedNodes.add(relayServer.node);
            }
        }
        // When one host maps to two nodes, the set holds both, its size is 2, and the anchor is
        // returned instead.
        if (matchedNodes.size() == 1) {
            return matchedNodes.iterator().next();
        }
        return selectedAnchorRelayNode;
    }

    /**
     * Trims and deduplicates first, so "a" and " a " count as one URI, while two distinct URIs
     * give null.
     */
    private static String uniqueSafeTurnNode(Collection<String> turnUris) {
        if (turnUris == null || turnUris.isEmpty()) {
            return null;
        }
        LinkedHashSet<String> uniqueTurnUris = new LinkedHashSet<>();
        for (String turnUri : turnUris) {
            if (turnUri == null) {
                continue;
            }
            String trimmed = turnUri.trim();
            if (trimmed.length() > 0) {
                uniqueTurnUris.add(trimmed);
            }
        }
        if (uniqueTurnUris.size() != 1) {
            return null;
        }
        return StatsRouteSafety.extractSafeTurnNode(
                uniqueTurnUris.iterator().next());
    }

    /**
     * Trims, strips leading and trailing dots, and lowercases with a fixed locale, so " ..Relay-A.
     * " becomes "relay-a"; text made only of dots gives null.
     */
    private static String normalizeHost(String value) {
        if (value == null) {
            return null;
        }
        String normalized = value.trim();
        while (normalized.startsWith(".")) {
            normalized = normalized.substring(1);
        }
        while (normalized.endsWith(".")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        if (normalized.length() == 0) {
            return null;
        }
        return normalized.toLowerCase(Locale.US);
    }

    /**
     * Accepts only values from 1 to 65535 after trimming; "0", "70000" and non-numeric text give
     * null.
     */
    private static Integer parsePort(String rawPort) {
        if (rawPort == null) {
            return null;
        }
        String trimmed = rawPort.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        try {
            int port = Integer.parseInt(trimmed);
            if (port > 0 && port <= 65535) {
                return port;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * port is part of the dedupe key, but resolveRelayNode matches on host alone.
     */
    private static final class RelayServer {
        final String host;
        final Integer port;
        final String node;

        RelayServer(String host, Integer port, String node) {
            this.host = host;
            this.port = port;
            this.node = node;
        }
    }

    private static final class CandidateEndpoint {
        final String host;
        final Integer port;

        private CandidateEndpoint(String host, Integer port) {
            this.host = host;
            this.port = port;
        }

        /**
         * An explicit rawPort wins over a port embedded in the address text.
         */
        static CandidateEndpoint from(String rawAddress, String rawPort) {
            String normalized = normalizeAddressText(rawAddress);
            if (normalized == null) {
                return null;
            }
            Integer port = parsePort(rawPort);
            String host;
            // Bracketed IPv6 address, optionally followed by ":port".
            if (normalized.startsWith("[")) {
                // Both "[]" and text with no closing bracket give end <= 1 and are rejected.
                int end = normalized.indexOf(']');
                if (end <= 1) {
                    return null;
                }
                host = normalizeHost(normalized.substring(1, end));
                // The ":port" suffix is read only when at least one character follows the colon.
                if (port == null && normalized.length() > end + 2
                        && normalized.charAt(end + 1) == ':') {
                    port = parsePort(normalized.substring(end + 2));
                }
                return host == null ? null : new CandidateEndpoint(host, port);
            }
            int colonCount = 0;
            for (int i = 0; i < normalized.length(); i++) {
                if (normalized.charAt(i) == ':') {
                    colonCount++;
                }
            }
            // More than one colon means a bare IPv6 address without a port.
            if (colonCount > 1) {
                return new CandidateEndpoint(normalizeHost(normalized), port);
            }
            // A single colon is split only if the suffix is a valid port, so "relay:3478" gives
            // host "relay" and port 3478, while "relay:x" stays whole as the host.
            if (colonCount == 1) {
                int index = normalized.lastIndexOf(':');
                Integer addressPort = parsePort(normalized.substring(index + 1));
                if (addressPort != null) {
                    normalized = normalized.substring(0, index);
                    if (port == null) {
                        port = addressPort;
                    }
                }
            }
            host = normalizeHost(normalized);
            return host == null ? null : new CandidateEndpoint(host, port);
        }

        /**
         * Used when the stats address is missing or unusable; a URL with no extractable host gives
         * null.
         */
        static CandidateEndpoint fromTurnUrl(String turnUrl) {
            String host = normalizeHost(StatsRouteSafety.extractTurnHost(turnUrl));
            if (host == null) {
                return null;
            }
            return new CandidateEndpoint(host,
                    StatsRouteSafety.extractTurnPort(turnUrl));
        }

        /**
         * Rejects blank text, the words null, nan, infinity and -infinity in any case, and full
         * candidate lines starting with "candidate:", which would otherwise be taken for hosts.
         */
        private static String normalizeAddressText(String rawAddress) {
            if (rawAddress == null) {
                return null;
            }
            String value = rawAddress.trim();
            if (value.length() == 0) {
                return null;
            }
            String lower = value.toLowerCase(Locale.US);
            if ("null".equals(lower) || "nan".equals(lower)
                    || "infinity".equals(lower) || "-infinity".equals(lower)
                    || lower.startsWith("candidate:")) {
                return null;
            }
            return value;
        }
    }
}
