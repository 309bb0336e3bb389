package com.renbenix.common;

import java.util.Objects;

/**
 * One ICE (stun/turn) server of the older call code: uri and credentials. Two servers are equal
 * when all three fields are.
 */
public class IceServer implements Cloneable {

    public String uri;
    public String username;
    public String password;

    public IceServer() {
    }

    public IceServer(String uri, String username, String password) {
        this.uri = uri;
        this.username = username;
        this.password = password;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public IceServer clone() {
        return new IceServer(uri, username, password);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IceServer)) {
            return false;
        }
        IceServer other = (IceServer) o;
        return Objects.equals(uri, other.uri) && Objects.equals(username, other.username)
                && Objects.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, username, password);
    }
}
