/*
 * A Grails domain class for a registered market participant, holding login data, a generated API
 * key, sampling bounds and a forecast seed. GORM persists its fields and links positions, shouts
 * and roles through hasMany. Before the first insert, the competition is copied from the injected
 * service. Disabling a saved person also marks that person's open shouts as outdated.
 */
package edu.kit.iism.cdamarket

import java.security.SecureRandom

import org.apache.commons.lang.RandomStringUtils

/**
 * Person - registered user of the CdaMarket
 */
@grails.gorm.annotation.Entity
class Person {
  def idGeneratorService

  static hasMany = [ cashPositions: CashPosition, depotPositions: DepotPosition, shout: Shout, authorities: Role ]
  static belongsTo = Role

  /**
   * link from this object to the competition in which this user is active
   */
  Competition competition

  /**
   * the login name
   */
  String username

  /**
   * true, if the user is in a state that is allowed to do deals
   */
  Boolean enabled = false

  /**
   * true, if the user declared to be ready
   */
  Boolean ready = false

  /**
   * the real name
   */
  String userRealName

  /**
   * the login password
   */
  String passwd

  /**
   * the user's e-mail address
   */
  String email

  /**
   * text that describes the user
   */
  String description = ""

  /**
   * transient password
   */
  String pass = "[secret]"

  /**
   * this key can be use to identify the user in machine-to-machine connections
   */
  String apiKey = RandomStringUtils.random(10, 0, 0, true, true, null, new SecureRandom())

  /**
   * min. sampling value alpha
   */
  Double aMin = 0.05d

  /**
   * max. sampling value alpha
   */
  Double aMax = 0.15d

  /**
   * used sampling value alpha
   */
  Double alpha = 0.5d

  /**
   * seed value for forecasts, initialised with the creation time in milliseconds
   */
  Long forecastSeed = new GregorianCalendar().getTimeInMillis()



  /**
   * The competition may stay null until one is assigned, and the apiKey must be at least six
   * characters long but need not be unique.
   */
  static constraints = {
    competition(nullable:true) // while a user is not associated with a competition, this association is null
    username(nullable:false, blank:false, unique:true)
    userRealName(nullable:false, blank:false) // we need a real name
    passwd(nullable:false, blank:false) // we need a password
    email(nullable:true, email:true)
    enabled(nullable:false)
    ready(nullable:false)
    apiKey(blank:false, unique:false, minSize:6)
    forecastSeed(nullable:false)
  }

  /**
   * These two properties are not stored: the plain password and the injected service.
   */
  static transients = [ 'pass', 'idGeneratorService' ]

  def beforeInsert() {
    // The null-safe call means that, with no injected service, the competition becomes null, which
    // the constraints allow.
    competition = idGeneratorService?.competition
  }

  /**
   * all shouts of this players are set to outdated, if he is disabled.
   * @param eb status of the players activity
   */
  void setEnabled(Boolean eb)
  {
    // A null argument also counts as disabling; an unsaved person has no id and no stored shouts
    // to query.
    if (!eb && (this.id!=null)) // players is switched into disabled state
      {
      def shouts = Shout.findAllByPersonAndOutdated(this, false)
      shouts?.each
        {
          it.setOutdated(true)
          it.setModReasonCode(ModReasonCode.DELETIONBYSYSTEM)
          it.save( )
        }
      }
    // Inside the class this writes the field directly, so the setter does not call itself again.
    this.enabled = eb
  }

  @Override
  String toString()
  {
    return username
  }
}
