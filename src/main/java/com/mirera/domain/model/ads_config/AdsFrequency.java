/*
 * Holds five counts that are read through getters. The no-argument constructor gives 1 for the
 * four feature actions and 2 for the chat prompt.
 */
package com.mirera.domain.model.ads_config;

/**
 * How many actions of each kind pass between two ads: 1 shows an ad every time. The chat prompt
 * defaults to every second prompt, as ChatViewModel's fallback does.
 */
public final class AdsFrequency {
    private final int server_switch;
    private final int speedtest;
    private final int split_tunneling;
    private final int domain_bypass;
    private final int ai_chat_prompt;

    public AdsFrequency() {
        this(1, 1, 1, 1, 2);
    }

    /**
     * The arguments are positional, in field order: server switch, speedtest, split tunneling,
     * domain bypass, then chat prompt. Values are stored as given, with no range check, so 0 or a
     * negative count is kept.
     */
    public AdsFrequency(int server_switch, int speedtest, int split_tunneling, int domain_bypass, int ai_chat_prompt) {
        this.server_switch = server_switch;
        this.speedtest = speedtest;
        this.split_tunneling = split_tunneling;
        this.domain_bypass = domain_bypass;
        this.ai_chat_prompt = ai_chat_prompt;
    }

    public int getServer_switch() {
        return server_switch;
    }

    public int getSpeedtest() {
        return speedtest;
    }

    public int getSplit_tunneling() {
        return split_tunneling;
    }

    public int getDomain_bypass() {
        return domain_bypass;
    }

    public int getAi_chat_prompt() {
        return ai_chat_prompt;
    }
}
