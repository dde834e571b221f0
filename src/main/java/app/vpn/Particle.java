/*
 * Mutable value holder for one animated particle: delay and duration are fixed at construction
 * while position and progress change as it animates. equals, hashCode and toString cover all five
 * fields.
 */
package app.vpn;

public final class Particle {
    public final float delay;
    public final float duration;
    public float progress;
    public float x;
    public float y;

    /**
     * A new particle starts at the origin with zero progress.
     */
    public Particle(final float delay, final float duration) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.delay = delay;
        this.duration = duration;
        this.progress = 0.0f;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Particle)) {
            return false;
        }
        final Particle particle = (Particle)o;
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, unlike ==, so
        // equality stays consistent with the Float.hashCode values used below.
        return Float.compare(this.x, particle.x) == 0 && Float.compare(this.y, particle.y) == 0 && Float.compare(this.delay, particle.delay) == 0 && Float.compare(this.duration, particle.duration) == 0 && Float.compare(this.progress, particle.progress) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds x, y, delay, duration and progress in that order with multiplier 31; since x, y
        // and progress are mutable, the hash changes as the particle moves.
        return Float.hashCode(this.progress) + (Float.hashCode(this.duration) + (Float.hashCode(this.delay) + (Float.hashCode(this.y) + Float.hashCode(this.x) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        final float x = this.x;
        final float y = this.y;
        final float delay = this.delay;
        final float duration = this.duration;
        final float progress = this.progress;
        final StringBuilder sb = new StringBuilder("Particle(x=");
        sb.append(x);
        sb.append(", y=");
        sb.append(y);
        sb.append(", delay=");
        sb.append(delay);
        sb.append(", duration=");
        sb.append(duration);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(")");
        return sb.toString();
    }
}
