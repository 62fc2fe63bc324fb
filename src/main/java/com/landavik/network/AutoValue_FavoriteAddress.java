/*
 * Holds one saved address as an immutable value whose equality and hash cover every field.
 * Instances are made through the nested Builder. Its setters reject null for required fields at
 * once, and its build reports every unset required field together. toBuilder starts a Builder from
 * an existing value so a copy can be changed field by field. Four fields (streetNumber,
 * streetLetter, subType, placeId) may be null, and equals, hashCode and toString handle them
 * without failing.
 */
package com.landavik.network;

import com.landavik.location.Coordinate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements the FavoriteAddress accessors; the private constructor means instances are made only
 * through the Builder.
 */
final class AutoValue_FavoriteAddress extends FavoriteAddress {

  private final String id;
  /**
   * Primitive here but boxed in the Builder, so there an unset value can be told apart from zero.
   */
  private final int addressId;
  private final String streetName;
  /**
   * Boxed and nullable, unlike addressId, so a street number can be absent.
   */
  private final Integer streetNumber;
  private final String streetLetter;
  private final String city;
  private final String zipCode;
  private final AddressType type;
  private final AddressSubType subType;
  private final String countryCode;
  private final Scope scope;
  private final boolean locked;
  private final String label;
  private final Coordinate location;
  private final String placeId;

  /**
   * Stores its arguments without checks; build has already verified that the required fields are
   * non-null.
   */
  private AutoValue_FavoriteAddress(
      String id,
      int addressId,
      String streetName,
      @Nullable Integer streetNumber,
      @Nullable String streetLetter,
      String city,
      String zipCode,
      AddressType type,
      @Nullable AddressSubType subType,
      String countryCode,
      Scope scope,
      boolean locked,
      String label,
      Coordinate location,
      @Nullable String placeId) {
    this.id = id;
    this.addressId = addressId;
    this.streetName = streetName;
    this.streetNumber = streetNumber;
    this.streetLetter = streetLetter;
    this.city = city;
    this.zipCode = zipCode;
    this.type = type;
    this.subType = subType;
    this.countryCode = countryCode;
    this.scope = scope;
    this.locked = locked;
    this.label = label;
    this.location = location;
    this.placeId = placeId;
  }

  @Override
  @Nonnull
  public String id() {
    return id;
  }

  @Override
  public int addressId() {
    return addressId;
  }

  @Override
  @Nonnull
  public String streetName() {
    return streetName;
  }

  @Override
  @Nullable
  public Integer streetNumber() {
    return streetNumber;
  }

  @Override
  @Nullable
  public String streetLetter() {
    return streetLetter;
  }

  @Override
  @Nonnull
  public String city() {
    return city;
  }

  @Override
  @Nonnull
  public String zipCode() {
    return zipCode;
  }

  @Override
  @Nonnull
  public AddressType type() {
    return type;
  }

  @Override
  @Nullable
  public AddressSubType subType() {
    return subType;
  }

  @Override
  @Nonnull
  public String countryCode() {
    return countryCode;
  }

  @Override
  @Nonnull
  public Scope scope() {
    return scope;
  }

  @Override
  public boolean locked() {
    return locked;
  }

  @Override
  @Nonnull
  public String label() {
    return label;
  }

  @Override
  @Nonnull
  public Coordinate location() {
    return location;
  }

  @Override
  @Nullable
  public String placeId() {
    return placeId;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order; null optional fields print as "null".
    return "FavoriteAddress{"
        + "id=" + id
        + ", addressId=" + addressId
        + ", streetName=" + streetName
        + ", streetNumber=" + streetNumber
        + ", streetLetter=" + streetLetter
        + ", city=" + city
        + ", zipCode=" + zipCode
        + ", type=" + type
        + ", subType=" + subType
        + ", countryCode=" + countryCode
        + ", scope=" + scope
        + ", locked=" + locked
        + ", label=" + label
        + ", location=" + location
        + ", placeId=" + placeId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any FavoriteAddress through its accessors, not only this class, so another
    // implementation holding the same values is equal.
    if (o instanceof FavoriteAddress) {
      FavoriteAddress that = (FavoriteAddress) o;
      // Required fields are compared with equals directly because build guarantees they are
      // non-null. The four optional fields check for null first, so two nulls are equal and null
      // never equals a value.
      return (this.id.equals(that.id()))
           && (this.addressId == that.addressId())
           && (this.streetName.equals(that.streetName()))
           && ((this.streetNumber == null) ? (that.streetNumber() == null) : this.streetNumber.equals(that.streetNumber()))
           && ((this.streetLetter == null) ? (that.streetLetter() == null) : this.streetLetter.equals(that.streetLetter()))
           && (this.city.equals(that.city()))
           && (this.zipCode.equals(that.zipCode()))
           && (this.type.equals(that.type()))
           && ((this.subType == null) ? (that.subType() == null) : this.subType.equals(that.subType()))
           && (this.countryCode.equals(that.countryCode()))
           && (this.scope.equals(that.scope()))
           && (this.locked == that.locked())
           && (this.label.equals(that.label()))
           && (this.location.equals(that.location()))
           && ((this.placeId == null) ? (that.placeId() == null) : this.placeId.equals(that.placeId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order as equals: multiply by 1000003, then XOR in the next
    // field's hash, so equal values always hash alike and field order affects the result. Example:
    // starting at 1, the first step gives 1000003, which is then XORed with id's hash; later
    // multiplications wrap on int overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    // The int field is XORed in directly as its own hash.
    h$ ^= addressId;
    h$ *= 1000003;
    h$ ^= streetName.hashCode();
    h$ *= 1000003;
    // An absent optional field contributes 0.
    h$ ^= (streetNumber == null) ? 0 : this.streetNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (streetLetter == null) ? 0 : this.streetLetter.hashCode();
    h$ *= 1000003;
    h$ ^= city.hashCode();
    h$ *= 1000003;
    h$ ^= zipCode.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= (subType == null) ? 0 : this.subType.hashCode();
    h$ *= 1000003;
    h$ ^= countryCode.hashCode();
    h$ *= 1000003;
    h$ ^= scope.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= locked ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= label.hashCode();
    h$ *= 1000003;
    h$ ^= location.hashCode();
    h$ *= 1000003;
    h$ ^= (placeId == null) ? 0 : this.placeId.hashCode();
    return h$;
  }

  @Override
  public FavoriteAddress.Builder toBuilder() {
    // Copies every field, including null optional ones, into a new Builder; changing that Builder
    // does not affect this instance.
    return new AutoValue_FavoriteAddress.Builder(this);
  }

  /**
   * Collects fields across setter calls; it is mutable, and each setter returns the same Builder
   * so calls can be chained.
   */
  static final class Builder extends FavoriteAddress.Builder {
    private String id;
    /**
     * Boxed so build can report addressId as missing when setAddressId was never called; an int
     * would silently default to 0.
     */
    private Integer addressId;
    private String streetName;
    private Integer streetNumber;
    private String streetLetter;
    private String city;
    private String zipCode;
    private AddressType type;
    private AddressSubType subType;
    private String countryCode;
    private Scope scope;
    /**
     * Boxed for the same reason as addressId: unset means null, not false.
     */
    private Boolean locked;
    private String label;
    private Coordinate location;
    private String placeId;
    Builder() {
    }
    /**
     * Reads every accessor of the given FavoriteAddress, so a value from another implementation
     * can also seed a Builder.
     */
    private Builder(FavoriteAddress source) {
      this.id = source.id();
      this.addressId = source.addressId();
      this.streetName = source.streetName();
      this.streetNumber = source.streetNumber();
      this.streetLetter = source.streetLetter();
      this.city = source.city();
      this.zipCode = source.zipCode();
      this.type = source.type();
      this.subType = source.subType();
      this.countryCode = source.countryCode();
      this.scope = source.scope();
      this.locked = source.locked();
      this.label = source.label();
      this.location = source.location();
      this.placeId = source.placeId();
    }
    @Override
    public FavoriteAddress.Builder setId(String id) {
      // Required setters fail here with a NullPointerException that names the field, rather than
      // later in build.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setAddressId(int addressId) {
      this.addressId = addressId;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setStreetName(String streetName) {
      if (streetName == null) {
        throw new NullPointerException("Null streetName");
      }
      this.streetName = streetName;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setStreetNumber(@Nullable Integer streetNumber) {
      // Optional setters accept null, which clears a value copied in by toBuilder.
      this.streetNumber = streetNumber;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setStreetLetter(String streetLetter) {
      this.streetLetter = streetLetter;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setCity(String city) {
      if (city == null) {
        throw new NullPointerException("Null city");
      }
      this.city = city;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setZipCode(String zipCode) {
      if (zipCode == null) {
        throw new NullPointerException("Null zipCode");
      }
      this.zipCode = zipCode;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setType(AddressType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setSubType(@Nullable AddressSubType subType) {
      this.subType = subType;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setCountryCode(String countryCode) {
      if (countryCode == null) {
        throw new NullPointerException("Null countryCode");
      }
      this.countryCode = countryCode;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setScope(Scope scope) {
      if (scope == null) {
        throw new NullPointerException("Null scope");
      }
      this.scope = scope;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setLocked(boolean locked) {
      this.locked = locked;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setLabel(String label) {
      if (label == null) {
        throw new NullPointerException("Null label");
      }
      this.label = label;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setLocation(Coordinate location) {
      if (location == null) {
        throw new NullPointerException("Null location");
      }
      this.location = location;
      return this;
    }
    @Override
    public FavoriteAddress.Builder setPlaceId(@Nullable String placeId) {
      this.placeId = placeId;
      return this;
    }
    @Override
    public FavoriteAddress build() {
      // Starts empty and gains " name" for each unset required field, so the message lists all
      // gaps at once. Example: with id and city unset, the exception reads "Missing required
      // properties: id city".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.addressId == null) {
        missing += " addressId";
      }
      if (this.streetName == null) {
        missing += " streetName";
      }
      if (this.city == null) {
        missing += " city";
      }
      if (this.zipCode == null) {
        missing += " zipCode";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (this.countryCode == null) {
        missing += " countryCode";
      }
      if (this.scope == null) {
        missing += " scope";
      }
      if (this.locked == null) {
        missing += " locked";
      }
      if (this.label == null) {
        missing += " label";
      }
      if (this.location == null) {
        missing += " location";
      }
      // Only required fields are checked; the four optional ones may still be null here.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // addressId and locked unbox to primitives here, which cannot fail because both were just
      // checked for null.
      return new AutoValue_FavoriteAddress(
          this.id,
          this.addressId,
          this.streetName,
          this.streetNumber,
          this.streetLetter,
          this.city,
          this.zipCode,
          this.type,
          this.subType,
          this.countryCode,
          this.scope,
          this.locked,
          this.label,
          this.location,
          this.placeId);
    }
  }

}
