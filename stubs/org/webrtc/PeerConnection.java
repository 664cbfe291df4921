// Stand-in for WebRTC's PeerConnection (org.webrtc; its native library cannot load here). It runs
// the offer and answer exchange for the app's own signalling: it writes an SDP text with one media
// line for each kind of local track (or each line of the remote offer), gathers one host candidate
// per media line once a local description is set, and reports the remote stream, and then the
// connection as connected, once both descriptions are set. Callbacks come on the factory's
// signalling thread. No media flows.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Keeps a signalling state machine and handles each description call on the factory's signalling
 * thread through run, which drops the task once that executor is shut down. Unlike the library,
 * setting a description never fails and no media or network checks happen. The connection is
 * reported connected as soon as both descriptions are set and the state is stable, without any
 * remote candidate.
 */
public class PeerConnection {
    private final Observer observer;
    private final ExecutorService signaling;
    private final List<String> localKinds = new ArrayList<>();
    private SessionDescription localDescription, remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private boolean hasDataChannel, connected;

    PeerConnection(Observer observer, ExecutorService signaling) {
        this.observer = observer;
        this.signaling = signaling;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        String kind = track instanceof AudioTrack ? "audio" : "video";
        if (!localKinds.contains(kind)) localKinds.add(kind);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        hasDataChannel = true;
        return new DataChannel();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null && signalingState != SignalingState.CLOSED;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<String> kinds = new ArrayList<>(localKinds);
        for (MediaConstraints.KeyValuePair pair : constraints.optional) {
            String kind = pair.getKey().equals("offerToReceiveAudio") ? "audio" : pair.getKey().equals("offerToReceiveVideo") ? "video" : null;
            if (kind != null && pair.getValue().equals("true") && !kinds.contains(kind)) kinds.add(kind);
        }
        if (hasDataChannel) kinds.add("application");
        run(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(kinds))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        run(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(kinds(remoteDescription))));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            localDescription = sdp;
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            gatherCandidates(kinds(sdp));
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        run(() -> {
            remoteDescription = sdp;
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            MediaStream stream = new MediaStream();
            for (String kind : kinds(sdp)) {
                if (kind.equals("audio")) stream.addTrack(new AudioTrack());
                if (kind.equals("video")) stream.addTrack(new VideoTrack());
            }
            if (!stream.audioTracks.isEmpty() || !stream.videoTracks.isEmpty()) {
                observer.onAddStream(stream);
                List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
                tracks.addAll(stream.videoTracks);
                for (MediaStreamTrack track : tracks) observer.onAddTrack(new RtpReceiver(), new MediaStream[]{stream});
            }
            connectIfReady();
        });
    }

    public void dispose() {
        run(() -> {
            if (signalingState == SignalingState.CLOSED) return;
            setSignalingState(SignalingState.CLOSED);
            iceConnectionState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        });
    }

    private void run(Runnable task) {
        if (!signaling.isShutdown()) signaling.execute(task);
    }

    private void setSignalingState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void gatherCandidates(List<String> kinds) {
        if (iceGatheringState != IceGatheringState.NEW) return;
        iceGatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        for (int i = 0; i < kinds.size(); i++) {
            observer.onIceCandidate(new IceCandidate(String.valueOf(i), i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + (50000 + i) + " typ host"));
        }
        iceGatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void connectIfReady() {
        if (connected || localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE) return;
        connected = true;
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    /** The media kinds of an SDP text's m= lines, in order. */
    private static List<String> kinds(SessionDescription sdp) {
        List<String> kinds = new ArrayList<>();
        if (sdp.description == null) return kinds;
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=")) kinds.add(line.substring(2).split(" ")[0]);
        }
        return kinds;
    }

    /**
     * The text carries only version, origin, session and timing lines and, for each kind, an m=
     * line with the fixed port 9 and payload 96, a c= line, a mid and sendrecv. The library's SDP
     * also lists codecs, ICE credentials and DTLS fingerprints.
     */
    private static String sdp(List<String> kinds) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            sdp.append("m=").append(kind).append(kind.equals("application") ? " 9 UDP/DTLS/SCTP webrtc-datachannel" : " 9 UDP/TLS/RTP/SAVPF 96")
                    .append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(i).append("\r\na=sendrecv\r\n");
        }
        return sdp.toString();
    }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SdpSemantics { UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum BundlePolicy { MAXBUNDLE }

    public enum TcpCandidatePolicy { DISABLED }

    public enum KeyType { ECDSA }

    public enum IceTransportsType { ALL }

    public static class IceServer {
        public final String uri, username, password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "", password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public BundlePolicy bundlePolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public KeyType keyType;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public boolean enableCpuOveruseDetection;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Every callback has an empty default, so an observer overrides only what it needs. */
    public interface Observer {
        default void onSignalingChange(SignalingState newState) {
        }

        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onIceConnectionReceivingChange(boolean receiving) {
        }

        default void onIceGatheringChange(IceGatheringState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddStream(MediaStream stream) {
        }

        default void onRemoveStream(MediaStream stream) {
        }

        default void onDataChannel(DataChannel dataChannel) {
        }

        default void onRenegotiationNeeded() {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }
}
