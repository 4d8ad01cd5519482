package ml.tensor

import ml.tensor.Tensor.TensorShapes.product

/**
 * The data buffer is flat and zero-filled, sized to the product of the shape; shape [2, 3] gives 6
 * floats.
 */
class Tensor(shape: IntArray) {

    /**
     * Dimensions of the tensor.
     */
    var shape: IntArray = shape

    /**
     * Total size (in the elements) of the tensor.
     */
    var size: Int = shape.product()

    /**
     * Vector of elements in the (flat) tensor.
     */
    var data = FloatArray(size)

    object TensorShapes {
        /**
         * Calculate product of dimensions of tensor shape
         */
        fun IntArray.product(): Int {
            // The shape must be non-empty, since reduce throws on an empty array.
            return reduce { acc, i -> acc * i }
        }
    }
}
