{
  "moduleId": "roadside-labs/munich-middle-ring-and-park-and-ride-sites",
  "title": "Munich middle ring",
  "subtitle": "Park and ride along the ring",
  "lat": 48.1351,
  "lng": 11.5820,
  "zoom": 12
}
