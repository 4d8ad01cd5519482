/*
 * Splits a type's flat G0 argument list across a classifier and the chain reached through d_5, and
 * gathers a classifier's type parameters together with its owners' parameters.
 */
package app.types

import jq.r0_2
import app.types.a_2
import app.types.b1_2
import app.types.c_2
import app.types.e_2
import app.types.i_2
import app.types.j_2
import app.types.k_2
import app.types.o0_2

object TypeParameterUtils {
  @JvmStatic
  fun buildOuterTypeArguments(
    subType: r0_2, classifier: i_2?, argumentsIndex: Int
  ): o0_2? {
    if (classifier == null || lq.j_2.f(classifier)) {
      return null
    }

    val numberOfArguments = classifier.n().size
    // With 2 declared parameters and argumentsIndex 0, this level takes G0 indices 0 until 2 and
    // the recursion starts at 2.
    val upperBoundIndex = numberOfArguments + argumentsIndex
    return if (classifier.v()) {
      o0_2(
        classifier, subType.G0().subList(argumentsIndex, upperBoundIndex),
        buildOuterTypeArguments(subType, classifier.d_5() as? i_2, upperBoundIndex)
      )
    } else {
      if (upperBoundIndex != subType.G0().size) vp.i_2.o(classifier)
      // When v() is false the chain ends here, and this level takes every remaining argument.
      o0_2(classifier, subType.G0().subList(argumentsIndex, subType.G0().size), null)
    }
  }

  @JvmStatic
  fun getAllTypeParameters(classifier: i_2): List<b1_2> {
    val declaredTypeParameters = classifier.n()
    // Only the declared parameters apply when v() is false and the d_5 owner is not an a_2.
    if (!classifier.v() && classifier.d_5() !is a_2) {
      return declaredTypeParameters
    }

    // Type parameters of the enclosing callables, up to the first owner that is not one.
    val outerTypeParameters = generateSequence<k_2>(classifier, zp.e_2.a).drop(1)
      .takeWhile { it is a_2 }
      .filter { it !is j_2 }
      .flatMap { (it as a_2).typeParameters.asSequence() }
      .toList()
    val typeParametersFromFirstOwnerClass = generateSequence<k_2>(classifier, zp.e_2.a).drop(1)
      .filterIsInstance<e_2>().firstOrNull()?.h()?.parameters.orEmpty()

    if (outerTypeParameters.isEmpty() && typeParametersFromFirstOwnerClass.isEmpty()) {
      return classifier.n()
    }

    // Outer parameters are wrapped and placed after the declared ones, nearest owner first.
    val outerAndCurrent = outerTypeParameters + typeParametersFromFirstOwnerClass
    // With 2 declared and 3 outer parameters the result has 5 entries, each wrapped one given
    // offset 2.
    return declaredTypeParameters + outerAndCurrent.map { c_2(it, classifier, declaredTypeParameters.size) }
  }
}
