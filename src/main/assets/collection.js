[
  {
    "title": "Traffic News",
    "subtitle": "Road reports along the route",
    "moduleId": "commuter-plugins/traffic-news"
  },
  {
    "title": "Park and Ride",
    "subtitle": "Car parks at the stations",
    "moduleId": "commuter-plugins/park-and-ride"
  }
]
