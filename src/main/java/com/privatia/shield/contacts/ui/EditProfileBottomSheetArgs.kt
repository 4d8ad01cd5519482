/*
 * Carries the nine arguments of the edit-profile bottom sheet between a navigation Bundle or
 * SavedStateHandle and a typed value. toBundle writes every field under a key equal to its
 * property name, and the two companion factories read the same keys back, so a key renamed in one
 * place must be renamed in all three. Both readers fill contactId with 0L and the five strings
 * with null when their keys are absent, but throw IllegalArgumentException when spamType,
 * spamOrigin or isPremiumLookup is missing or null. Type and Origin are stored as Parcelable or
 * Serializable, picked at run time by checking the class, not the instance.
 */
package com.privatia.shield.contacts.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import java.io.Serializable

/**
 * Equality comes from the data class over all nine properties, while hashCode below is written by
 * hand over the same nine, so equal instances still hash alike.
 */
data class EditProfileBottomSheetArgs(
  val contactId: Long,
  val phoneNumber: String?,
  val email: String?,
  val displayName: String?,
  val firstName: String?,
  val lastName: String?,
  val spamOrigin: Origin,
  val spamType: Type,
  val isPremiumLookup: Boolean
) : NavArgs {
  
  /**
   * Builds a fresh Bundle on each call; a null string is stored as a present key holding null,
   * which fromBundle reads back as null, the same result as an absent key.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("contactId", this.contactId)
    result.putString("phoneNumber", this.phoneNumber)
    result.putString("email", this.email)
    result.putString("displayName", this.displayName)
    result.putString("firstName", this.firstName)
    result.putString("lastName", this.lastName)
    // The check is on the declared class, so every value takes the same branch; if Type implements
    // both interfaces the Parcelable branch wins. An enum Type would be Serializable through
    // java.lang.Enum and land in the second branch unless it also implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Type::class.java)) {
      result.putParcelable("spamType", this.spamType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Type::class.java)) {
      result.putSerializable("spamType", this.spamType as Serializable)
    } else {
      // Reached only if Type implements neither interface; the partly filled Bundle is then
      // dropped and nothing is written for spamOrigin or isPremiumLookup.
      throw UnsupportedOperationException(Type::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Same choice as for spamType, made separately for Origin, so the two values may be stored
    // through different Bundle methods.
    if (Parcelable::class.java.isAssignableFrom(Origin::class.java)) {
      result.putParcelable("spamOrigin", this.spamOrigin as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Origin::class.java)) {
      result.putSerializable("spamOrigin", this.spamOrigin as Serializable)
    } else {
      throw UnsupportedOperationException(Origin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isPremiumLookup", this.isPremiumLookup)
    return result
  }

  // Required arguments come first, then the optional ones.
  override fun toString(): String =
      "EditProfileBottomSheetArgs(spamType=" + spamType + ", spamOrigin=" + spamOrigin +
          ", isPremiumLookup=" + isPremiumLookup + ", contactId=" + contactId +
          ", phoneNumber=" + phoneNumber + ", email=" + email + ", displayName=" + displayName +
          ", firstName=" + firstName + ", lastName=" + lastName + ')'

  /**
   * Folds the fields in toString's order with the multiply-by-31 step; a null string and false
   * each add 0, true adds 1. Example: with all strings null and isPremiumLookup true the result is
   * (h(spamType)*31 + h(spamOrigin))*31^7 + 31^6 + h(contactId)*31^5, with Int overflow wrapping
   * silently.
   */
  override fun hashCode(): Int {
    var result = spamType.hashCode()
    result = result * 31 + spamOrigin.hashCode()
    result = result * 31 + (if (isPremiumLookup) 1 else 0)
    result = result * 31 + contactId.hashCode()
    result = result * 31 + (phoneNumber?.hashCode() ?: 0)
    result = result * 31 + (email?.hashCode() ?: 0)
    result = result * 31 + (displayName?.hashCode() ?: 0)
    result = result * 31 + (firstName?.hashCode() ?: 0)
    result = result * 31 + (lastName?.hashCode() ?: 0)
    return result
  }
  
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditProfileBottomSheetArgs {
      // Set before any read so Parcelable or Serializable values of app classes such as Type and
      // Origin can be unmarshalled; without it the lookup of those classes can fail.
      bundle.setClassLoader(EditProfileBottomSheetArgs::class.java.classLoader)
      val __contactId : Long
      // An absent contactId becomes 0L rather than an error, so a caller cannot tell a missing id
      // from an id of 0.
      if (bundle.containsKey("contactId")) {
        __contactId = bundle.getLong("contactId")
      } else {
        __contactId = 0L
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
      } else {
        __phoneNumber = null
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      val __displayName : String?
      if (bundle.containsKey("displayName")) {
        __displayName = bundle.getString("displayName")
      } else {
        __displayName = null
      }
      val __firstName : String?
      if (bundle.containsKey("firstName")) {
        __firstName = bundle.getString("firstName")
      } else {
        __firstName = null
      }
      val __lastName : String?
      if (bundle.containsKey("lastName")) {
        __lastName = bundle.getString("lastName")
      } else {
        __lastName = null
      }
      // The required arguments are checked nested in the order spamType, spamOrigin,
      // isPremiumLookup, so when several are missing only the first in that order is reported.
      if (bundle.containsKey("spamType")) {
        if (Parcelable::class.java.isAssignableFrom(Type::class.java) ||
            Serializable::class.java.isAssignableFrom(Type::class.java)) {
          // bundle.get returns whatever object was stored under the key; a value of another class
          // fails this cast with ClassCastException instead of the IllegalArgumentException below.
          val spamType = bundle.get("spamType") as Type?
          if (spamType == null) {
            throw IllegalArgumentException("Argument \"spamType\" is marked as non-null but was passed a null value.")
          } else {
            if (bundle.containsKey("spamOrigin")) {
              if (Parcelable::class.java.isAssignableFrom(Origin::class.java) ||
                  Serializable::class.java.isAssignableFrom(Origin::class.java)) {
                val spamOrigin = bundle.get("spamOrigin") as Origin?
                if (spamOrigin == null) {
                  throw IllegalArgumentException("Argument \"spamOrigin\" is marked as non-null but was passed a null value.")
                } else {
                  if (bundle.containsKey("isPremiumLookup")) {
                    val isPremiumLookup = bundle.getBoolean("isPremiumLookup")
                    // Arguments follow the constructor order, which puts spamOrigin before
                    // spamType even though they were read the other way round.
                    return EditProfileBottomSheetArgs(__contactId, __phoneNumber, __email,
                        __displayName, __firstName, __lastName, spamOrigin, spamType,
                        isPremiumLookup)
                  } else {
                    throw IllegalArgumentException("Required argument \"isPremiumLookup\" is missing and does not have an android:defaultValue")
                  }
                }
              } else {
                throw UnsupportedOperationException(Origin::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              throw IllegalArgumentException("Required argument \"spamOrigin\" is missing and does not have an android:defaultValue")
            }
          }
        } else {
          throw UnsupportedOperationException(Type::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spamType\" is missing and does not have an android:defaultValue")
      }
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditProfileBottomSheetArgs {
      // Unlike fromBundle, each value is read as nullable, so a key that is present but holds null
      // is rejected for the long field here, while an absent contactId still falls back to 0L.
      val __contactId : Long?
      if (savedStateHandle.contains("contactId")) {
        __contactId = savedStateHandle["contactId"]
        if (__contactId == null) {
          throw IllegalArgumentException("Argument \"contactId\" of type long does not support null values")
        }
      } else {
        __contactId = 0L
      }
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
      } else {
        __phoneNumber = null
      }
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
      } else {
        __email = null
      }
      val __displayName : String?
      if (savedStateHandle.contains("displayName")) {
        __displayName = savedStateHandle["displayName"]
      } else {
        __displayName = null
      }
      val __firstName : String?
      if (savedStateHandle.contains("firstName")) {
        __firstName = savedStateHandle["firstName"]
      } else {
        __firstName = null
      }
      val __lastName : String?
      if (savedStateHandle.contains("lastName")) {
        __lastName = savedStateHandle["lastName"]
      } else {
        __lastName = null
      }
      // The required values are checked one after another rather than nested, but in the same
      // order as fromBundle, so the same argument is reported first when several are missing.
      val spamType : Type?
      if (savedStateHandle.contains("spamType")) {
        if (Parcelable::class.java.isAssignableFrom(Type::class.java) ||
            Serializable::class.java.isAssignableFrom(Type::class.java)) {
          spamType = savedStateHandle["spamType"]
          if (spamType == null) {
            throw IllegalArgumentException("Argument \"spamType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Type::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spamType\" is missing and does not have an android:defaultValue")
      }
      val spamOrigin : Origin?
      if (savedStateHandle.contains("spamOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(Origin::class.java) ||
            Serializable::class.java.isAssignableFrom(Origin::class.java)) {
          spamOrigin = savedStateHandle["spamOrigin"]
          if (spamOrigin == null) {
            throw IllegalArgumentException("Argument \"spamOrigin\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Origin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spamOrigin\" is missing and does not have an android:defaultValue")
      }
      val isPremiumLookup : Boolean?
      if (savedStateHandle.contains("isPremiumLookup")) {
        isPremiumLookup = savedStateHandle["isPremiumLookup"]
        // Boolean is read as nullable because a SavedStateHandle can hold null under a present
        // key, which a primitive parameter cannot accept.
        if (isPremiumLookup == null) {
          throw IllegalArgumentException("Argument \"isPremiumLookup\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isPremiumLookup\" is missing and does not have an android:defaultValue")
      }
      // After the null checks above, smart casts let the nullable locals pass as the non-null
      // constructor parameters.
      return EditProfileBottomSheetArgs(__contactId, __phoneNumber, __email, __displayName,
          __firstName, __lastName, spamOrigin, spamType, isPremiumLookup)
    }
  }
}
