/*
 * Stands in for the translate library's translator (not served), under the name
 * app/translate2's holder gives it.
 */
package types

interface Translator
