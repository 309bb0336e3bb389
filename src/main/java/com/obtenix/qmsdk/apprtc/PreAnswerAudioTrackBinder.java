/*
 * Attaches a chosen local audio track to one offer-matched audio sender before answering, then
 * releases the sender and transceiver used before. bind tries candidates in list order: it reads
 * the sender's track, attaches the selected track when needed, syncs the direction, and rolls back
 * and moves on when any step fails. Only after a candidate is ready does clearPrevious detach the
 * old sender and set the old transceiver inactive. Every platform call goes through SenderOps or
 * TransceiverOps and is wrapped so a RuntimeException becomes a logged failure value instead of
 * propagating.
 */
package com.obtenix.qmsdk.apprtc;

import java.util.List;

final class PreAnswerAudioTrackBinder {
  private PreAnswerAudioTrackBinder() {
  }

  /**
   * Returns on the first candidate that passes; score is only logged, so the caller's list order
   * decides the choice. An empty list gives failure at once. Example: the sender already holds
   * selectedTrack, direction is ready with changed false, and currentState.sender is the same
   * sender, so the result is success with changed false.
   */
  static Result bind(Object selectedTrack, CurrentState currentState, List<Candidate> candidates,
      Logger logger, String reason) {
    for (Candidate candidate : candidates) {
      TrackResult currentTrack =
          readTrack(candidate.sender, logger, "local audio pre-answer candidate sender track read",
              candidate.logReason(reason));
      // An unreadable sender is skipped before setTrack, so there is nothing to roll back.
      if (!currentTrack.success) {
        logger.warn("local audio pre-answer candidate skipped, sender track unreadable, index:"
            + candidate.index + ", mid:" + candidate.mid + ", reason:" + reason);
        continue;
      }
      // Compares by reference, not by equals.
      boolean alreadyAttached = currentTrack.track == selectedTrack;
      // Short-circuits, so setTrack runs only when the track is not already on the sender.
      boolean attached = alreadyAttached
          || setTrack(candidate.sender, selectedTrack, logger,
              "local audio pre-answer offer-matched sender setTrack",
              candidate.logReason(reason));
      if (!attached) {
        logger.warn("local audio pre-answer candidate failed, index:" + candidate.index
            + ", mid:" + candidate.mid + ", attached:false, directionReady:false, reason:" + reason);
        continue;
      }
      DirectionResult direction =
          syncDirection(candidate.transceiver, true, logger,
              "local audio pre-answer offer-matched direction",
              candidate.logReason(reason));
      // Track read and attach have already passed here, so in practice direction.ready decides.
      if (!isCandidateReady(currentTrack.success, alreadyAttached, attached, direction.ready)) {
        logger.warn("local audio pre-answer candidate failed, index:" + candidate.index
            + ", mid:" + candidate.mid + ", attached:" + attached
            + ", directionReady:" + direction.ready + ", reason:" + reason);
        // Restores the track read earlier, and only when this pass replaced it; an already
        // attached track is left alone.
        if (attached && !alreadyAttached) {
          setTrack(candidate.sender, currentTrack.track, logger,
              "local audio pre-answer candidate rollback detach", candidate.logReason(reason));
        }
        continue;
      }
      // Runs only after the candidate is ready, so a failed candidate never disturbs the previous
      // sender or transceiver.
      boolean detachedOldSender =
          clearPrevious(currentState, candidate, logger, reason);
      // Example: with no previous sender (currentState.sender null), changed is true even if the
      // track was already attached and the direction did not change.
      boolean changed = !alreadyAttached || direction.changed
          || detachedOldSender
          || currentState.sender == null
          || !isSameSender(currentState.sender, candidate.sender);
      logger.info("offer-matched audio transceiver selected, index:" + candidate.index
          + ", mid:" + candidate.mid + ", score:" + candidate.score
          + ", alreadyAttached:" + alreadyAttached + ", reason:" + reason);
      return Result.success(changed, candidate);
    }
    // Reached when the list is empty or every candidate failed.
    logger.warn("local audio pre-answer sync failed, no safe offer-matched audio sender, reason:"
        + reason);
    return Result.failure();
  }

  /**
   * Returns true if the old sender was detached or dropped, or the old transceiver became
   * inactive. A previous track that cannot be read counts as dropped without a setTrack call. A
   * previous track that is already null counts as unchanged. A failed detach returns false.
   */
  private static boolean clearPrevious(CurrentState currentState, Candidate selected,
      Logger logger, String reason) {
    boolean detachedOldSender = false;
    if (currentState.sender != null && !isSameSender(currentState.sender, selected.sender)) {
      TrackResult previousTrack =
          readTrack(currentState.sender, logger,
              "local audio pre-answer previous sender track read", reason);
      if (!previousTrack.success) {
        logger.warn("local audio pre-answer previous sender dropped, track unreadable, reason:"
            + reason);
        detachedOldSender = true;
      } else if (previousTrack.track != null) {
        detachedOldSender = setTrack(currentState.sender, null, logger,
            "local audio pre-answer detach previous sender", reason);
      }
    }
    // isStopped reports true when it throws, so an unreadable transceiver is never set inactive.
    if (currentState.transceiver != null
        && !isSameTransceiver(currentState.transceiver, selected.transceiver)
        && !isStopped(currentState.transceiver, logger, "previous_stopped", reason)) {
      DirectionResult inactive = syncInactive(currentState.transceiver, logger,
          "local audio pre-answer previous transceiver inactive", reason);
      return detachedOldSender || inactive.changed;
    }
    return detachedOldSender;
  }

  /**
   * Handles count as the same when their keys match, or when both carry the same stableId; a null
   * or empty id never matches by id.
   */
  static boolean isSameStableIdentity(boolean sameIdentityKey,
      String stableId, String otherStableId) {
    return sameIdentityKey
        || (stableId != null && !stableId.isEmpty() && stableId.equals(otherStableId));
  }

  private static boolean isSameSender(SenderHandle a, SenderHandle b) {
    // Keys are compared with ==, so two distinct key objects fall back to stableId.
    return isSameStableIdentity(a.key == b.key, a.stableId, b.stableId);
  }

  private static boolean isSameTransceiver(TransceiverHandle a, TransceiverHandle b) {
    return isSameStableIdentity(a.key == b.key, a.stableId, b.stableId);
  }

  /**
   * Success with a null track means the sender has no track, which is different from failure,
   * where the read threw.
   */
  private static TrackResult readTrack(SenderHandle sender, Logger logger, String operation,
      String reason) {
    try {
      return TrackResult.success(sender.ops.track());
    } catch (RuntimeException e) {
      logger.warn(operation + " failed, reason:" + reason + ", error:" + e.getMessage());
      return TrackResult.failure();
    }
  }

  /**
   * A RuntimeException counts as false, the same as a refused setTrack, and the log shows whether
   * a track or null was being set.
   */
  private static boolean setTrack(SenderHandle sender, Object track, Logger logger,
      String operation, String reason) {
    try {
      boolean success = sender.ops.setTrack(track);
      logger.info(operation + ", attached:" + (track != null) + ", success:" + success
          + ", reason:" + reason);
      return success;
    } catch (RuntimeException e) {
      logger.warn(operation + " failed, attached:" + (track != null) + ", reason:" + reason
          + ", error:" + e.getMessage());
      return false;
    }
  }

  /**
   * On exception, notReady makes the candidate fail and triggers rollback in bind.
   */
  private static DirectionResult syncDirection(TransceiverHandle transceiver,
      boolean audioEnabled, Logger logger, String operation, String reason) {
    try {
      return transceiver.ops.syncDirection(audioEnabled);
    } catch (RuntimeException e) {
      logger.warn(operation + " failed, reason:" + reason + ", error:" + e.getMessage());
      return DirectionResult.notReady();
    }
  }

  /**
   * notReady has changed false, so a failed inactivation never counts as a change in
   * clearPrevious.
   */
  private static DirectionResult syncInactive(TransceiverHandle transceiver, Logger logger,
      String operation, String reason) {
    try {
      return transceiver.ops.syncInactive();
    } catch (RuntimeException e) {
      logger.warn(operation + " failed, reason:" + reason + ", error:" + e.getMessage());
      return DirectionResult.notReady();
    }
  }

  private static boolean isStopped(TransceiverHandle transceiver, Logger logger,
      String operation, String reason) {
    try {
      return transceiver.ops.isStopped();
    } catch (RuntimeException e) {
      logger.warn(operation + " failed, reason:" + reason + ", error:" + e.getMessage());
      return true;
    }
  }

  /**
   * Needs a readable track, a ready direction and the track on the sender, either already there or
   * newly set.
   */
  static boolean isCandidateReady(boolean trackReadable, boolean alreadyAttached,
      boolean targetAttached, boolean directionReady) {
    return trackReadable && directionReady && (alreadyAttached || targetAttached);
  }

  interface Logger {
    void info(String message);

    void warn(String message);
  }

  interface SenderOps {
    Object track();

    boolean setTrack(Object track);
  }

  interface TransceiverOps {
    boolean isStopped();

    DirectionResult syncDirection(boolean audioEnabled);

    DirectionResult syncInactive();
  }

  /**
   * key gives identity by reference; stableId is an optional second identity, null from the
   * two-argument constructor.
   */
  static final class SenderHandle {
    final Object key;
    final SenderOps ops;
    final String stableId;

    SenderHandle(Object key, SenderOps ops) {
      this(key, ops, null);
    }

    SenderHandle(Object key, SenderOps ops, String stableId) {
      this.key = key;
      this.ops = ops;
      this.stableId = stableId;
    }
  }

  static final class TransceiverHandle {
    final Object key;
    final TransceiverOps ops;
    final String stableId;

    TransceiverHandle(Object key, TransceiverOps ops) {
      this(key, ops, null);
    }

    TransceiverHandle(Object key, TransceiverOps ops, String stableId) {
      this.key = key;
      this.ops = ops;
      this.stableId = stableId;
    }
  }

  /**
   * index, score and mid only go into logs and the returned Result; they do not affect the choice.
   */
  static final class Candidate {
    final TransceiverHandle transceiver;
    final SenderHandle sender;
    final int index;
    final int score;
    final String mid;

    Candidate(TransceiverHandle transceiver, SenderHandle sender, int index, int score,
        String mid) {
      this.transceiver = transceiver;
      this.sender = sender;
      this.index = index;
      this.score = score;
      this.mid = mid;
    }

    /**
     * Adds index and mid to the caller's reason so each candidate's log lines can be told apart.
     */
    String logReason(String reason) {
      return reason + ", index:" + index + ", mid:" + mid;
    }
  }

  /**
   * Either field may be null, meaning there is nothing previous to detach or set inactive.
   */
  static final class CurrentState {
    final SenderHandle sender;
    final TransceiverHandle transceiver;

    CurrentState(SenderHandle sender, TransceiverHandle transceiver) {
      this.sender = sender;
      this.transceiver = transceiver;
    }
  }

  /**
   * prepared is true only through success; failure leaves changed false and candidate null.
   */
  static final class Result {
    final boolean prepared;
    final boolean changed;
    final Candidate candidate;

    private Result(boolean prepared, boolean changed, Candidate candidate) {
      this.prepared = prepared;
      this.changed = changed;
      this.candidate = candidate;
    }

    static Result failure() {
      return new Result(false, false, null);
    }

    static Result success(boolean changed, Candidate candidate) {
      return new Result(true, changed, candidate);
    }
  }

  /**
   * success tells an unreadable sender apart from one whose track is null.
   */
  private static final class TrackResult {
    final boolean success;
    final Object track;

    private TrackResult(boolean success, Object track) {
      this.success = success;
      this.track = track;
    }

    static TrackResult success(Object track) {
      return new TrackResult(true, track);
    }

    static TrackResult failure() {
      return new TrackResult(false, null);
    }
  }

  /**
   * ready tells whether the direction is usable, and changed whether the call altered it; notReady
   * always has changed false.
   */
  static final class DirectionResult {
    final boolean ready;
    final boolean changed;

    private DirectionResult(boolean ready, boolean changed) {
      this.ready = ready;
      this.changed = changed;
    }

    static DirectionResult ready(boolean changed) {
      return new DirectionResult(true, changed);
    }

    static DirectionResult notReady() {
      return new DirectionResult(false, false);
    }
  }
}
