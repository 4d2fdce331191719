/*
 * Onboarding-test state holder that passes false to its base constructor.
 */
package app.core

class DefaultStateHolder : BaseStateHolder<OnboardingTestState>(false)
