/*
 * Converts placement DTOs into domain placements, mapping only the first paywall of each through a
 * PaywallsMapper built from the same parser.
 */
package com.caltalia.sdk.mappers

import com.caltalia.sdk.client.dto.CaltaliaPlacementDto
import com.caltalia.sdk.domain.CaltaliaPlacement
import com.caltalia.sdk.parser.Parser

class PlacementsMapper(private val parser: Parser) {

	private val paywallsMapper = PaywallsMapper(parser)

	fun map(placementDto: CaltaliaPlacementDto): CaltaliaPlacement {
		// An empty paywall list gives a placement with a null paywall.
		val paywallDto = placementDto.paywalls.firstOrNull()
		val mappedPaywall = paywallDto?.let { paywallsMapper.map(it) }
		return CaltaliaPlacement(
			placementDto.identifier,
			mappedPaywall,
			placementDto.id
		)
	}

	fun map(dto: List<CaltaliaPlacementDto>): List<CaltaliaPlacement> {
		return dto.map { placementDto ->
			map(placementDto = placementDto)
		}
	}
}
