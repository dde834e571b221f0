/*
 * Holds seven placement switches that are read through getters and never changed after
 * construction.
 */
package com.mirera.domain.model.ads_config;

/**
 * Per-placement ad switches of the remote ads config; every placement is on unless the config
 * turns it off.
 */
public final class AdsEnabled {
    private final boolean connect_button;
    private final boolean speedtest;
    private final boolean split_tunneling;
    private final boolean domain_bypassing;
    private final boolean server_switch;
    private final boolean ai_chat_prompt;
    private final boolean open_app_ad;

    /**
     * Passes true for all seven switches in declaration order. A deserializer that calls this
     * constructor and then sets only the keys it finds leaves every absent switch true.
     */
    public AdsEnabled() {
        this(true, true, true, true, true, true, true);
    }

    /**
     * The arguments are positional booleans in field order. Swapping two at a call site still
     * compiles, but it moves a switch to another placement.
     */
    public AdsEnabled(boolean connect_button, boolean speedtest, boolean split_tunneling, boolean domain_bypassing,
                      boolean server_switch, boolean ai_chat_prompt, boolean open_app_ad) {
        this.connect_button = connect_button;
        this.speedtest = speedtest;
        this.split_tunneling = split_tunneling;
        this.domain_bypassing = domain_bypassing;
        this.server_switch = server_switch;
        this.ai_chat_prompt = ai_chat_prompt;
        this.open_app_ad = open_app_ad;
    }

    public boolean getConnect_button() {
        return connect_button;
    }

    public boolean getSpeedtest() {
        return speedtest;
    }

    public boolean getSplit_tunneling() {
        return split_tunneling;
    }

    public boolean getDomain_bypassing() {
        return domain_bypassing;
    }

    public boolean getServer_switch() {
        return server_switch;
    }

    public boolean getAi_chat_prompt() {
        return ai_chat_prompt;
    }

    public boolean getOpen_app_ad() {
        return open_app_ad;
    }
}
