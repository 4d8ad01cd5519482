/*
 * Three strategies that move 16-bit samples from one ShortBuffer to another and advance both
 * positions: pairwise mixing, writing each sample twice, and a straight copy.
 */
package audio.mix;

import java.nio.ShortBuffer;

public interface AudioMixer {
    // Mixes each pair of input samples into a single output sample.
    public static final AudioMixer softClipMixer = new AudioMixer() {
        @Override
        public final void mix(ShortBuffer input, ShortBuffer output) {
            // Output count is half the input count, so an odd trailing input sample stays unread.
            int min = Math.min(input.remaining() / 2, output.remaining());
            for (int i = 0; i < min; i++) {
                // Shifts samples to 0..65535. If either sample is negative the result is the
                // scaled product: for example, -16384 and -16384 become 16384 each, give 8192, and
                // are written out as -24576.
                int first = input.get() + 32768;
                int second = input.get() + 32768;
                int mixed = (int) ((long) first * second / 32768);
                // Only when both samples are non-negative is the product replaced by this
                // complementary form.
                if (!(first < 32768 || second < 32768)) {
                    mixed = (first + second) * 2 - mixed - 65535;
                }
                int clipped = 65535;
                // A result of exactly 65536 is lowered to 65535.
                if (mixed != 65536) {
                    clipped = mixed;
                }
                output.put((short) (clipped - 32768));
            }
        }
    };
    // Writes every input sample twice.
    public static final AudioMixer doubleRateMixer = new AudioMixer() {
        @Override
        public final void mix(ShortBuffer input, ShortBuffer output) {
            int min = Math.min(input.remaining(), output.remaining() / 2);
            for (int i = 0; i < min; i++) {
                short s = input.get();
                output.put(s);
                output.put(s);
            }
        }
    };
    public static final AudioMixer copyMixer = new AudioMixer() {
        @Override
        public final void mix(ShortBuffer input, ShortBuffer output) {
            // Throws BufferOverflowException when output has less room than input has samples
            // remaining.
            output.put(input);
        }
    };

    void mix(ShortBuffer input, ShortBuffer output);
}
