package com.caltalia.sdk.mappers

import com.caltalia.sdk.client.dto.CaltaliaPaywallDto
import com.caltalia.sdk.domain.CaltaliaPaywall
import com.caltalia.sdk.parser.Parser

class PaywallsMapper(private val parser: Parser) {

	/** The paywall's JSON configuration is read into a map. */
	fun map(paywallDto: CaltaliaPaywallDto): CaltaliaPaywall =
		CaltaliaPaywall(paywallDto.identifier, paywallDto.id, parser.parseObject(paywallDto.remoteConfig))
}
